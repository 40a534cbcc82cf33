/*
 * Sponsor entry with a required string id and name.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookSponsor(
    val id: String,
    val name: String
)
