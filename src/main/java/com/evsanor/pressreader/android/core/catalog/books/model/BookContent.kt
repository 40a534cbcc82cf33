/*
 * Serializable book content descriptor; every field is optional and defaults to null when absent.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class BookContent(
    val contentId: String? = null,
    val contentType: String? = null,
    val size: Long? = null
) : Serializable
