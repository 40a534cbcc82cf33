/*
 * Access state for a book; when JSON omits available it defaults to false, and other fields
 * default to null.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookAccessStatus(
    var available: Boolean? = false,
    val startDate: String? = null,
    val expiryDate: String? = null,
    val bookProduct: BookProduct? = null,
    val bookSponsor: BookSponsor? = null
)
