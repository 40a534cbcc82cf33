/*
 * Serializable series record: only id is required, and title, subtitle and number default to null.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class BookSeries(
    val id: Int,
    val title: String? = null,
    val subtitle: String? = null,
    val number: String? = null
) : Serializable
