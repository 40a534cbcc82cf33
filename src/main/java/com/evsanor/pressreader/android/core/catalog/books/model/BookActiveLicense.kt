/*
 * Active license for a book; every field is non-null, linking product, sponsor and order to its
 * dates.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookActiveLicense(
    val bookId: String,
    val product: BookProduct,
    val startDate: String,
    val expiryDate: String,
    val sponsor: BookSponsor,
    val orderId: String,
)
