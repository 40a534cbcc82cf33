/*
 * Pairs a required content key with a required user key, and both must appear in the JSON.
 */
package com.evsanor.pressreader.android.core.catalog.books.drm.model

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class Encryption(
    @Json(name = "content_key")
    val contentKey: ContentKey,
    @Json(name = "user_key")
    val userKey: UserKey
)
