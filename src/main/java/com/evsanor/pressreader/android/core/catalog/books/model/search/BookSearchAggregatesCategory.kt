/*
 * Holds include ids, sort, expand and an optional parentId that defaults to null; the Gson names
 * equal the property names, so Gson and Moshi use the same keys.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookSearchAggregatesCategory(
    @SerializedName("include")
    val include: List<Int>?,
    @SerializedName("sort")
    val sort: String,
    @SerializedName("expand")
    val expand: Boolean,
    @SerializedName("parentId")
    val parentId: Int? = null
)
