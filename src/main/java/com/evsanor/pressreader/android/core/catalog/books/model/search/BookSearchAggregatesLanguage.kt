/*
 * Holds include strings, sort and expand; the Gson names equal the property names, so Gson and
 * Moshi read the same keys.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookSearchAggregatesLanguage(
    @SerializedName("include")
    val include: List<String>?,
    @SerializedName("sort")
    val sort: String,
    @SerializedName("expand")
    val expand: Boolean
)
