/*
 * A link entry in which rel and href are required and the other four fields may be null.
 */
package com.evsanor.pressreader.android.core.catalog.books.drm.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Links(
    val rel: String,
    val href: String,
    val type: String?,
    val title: String?,
    val length: Int?,
    val hash: String?
)
