/*
 * Wraps the list of active book licenses as one object that maps to JSON.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BooksLicenses(
    val items: List<BookActiveLicense>
)
