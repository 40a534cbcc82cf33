/*
 * Holds a user key's key_check value, mapped under that JSON name.
 */
package com.evsanor.pressreader.android.core.catalog.books.drm.model

import com.squareup.moshi.JsonClass

import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class UserKey(
    @Json(name = "key_check")
    val keyCheck: String
)
