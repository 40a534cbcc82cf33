/*
 * Book product record whose id and name are both required, non-null strings.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookProduct(
    val id: String,
    val name: String
)
