/*
 * User identity with a required id and an optional context read from a URI-style JSON key.
 */
package com.evsanor.pressreader.android.core.catalog.books.drm.model

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class User(
    @Json(name = "id")
    val id: String,
    @Json(name = "https://www.pressreader.com/lcp/user/context")
    val context: String?
)
