/*
 * Pairs a book with its license, which may be null, as one object that Moshi maps to and from
 * JSON.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.evsanor.pressreader.android.core.catalog.books.drm.model.License
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookWithLicense(
    @JvmField val book: Book,
    @JvmField val license: License?
)
