/*
 * Book contributor record in which id is required, while name, type and roles default to null.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class BookContributor(
    val id: Int,
    val name: String? = null,
    val type: String? = null,
    val roles: List<String>? = null
) : Serializable
