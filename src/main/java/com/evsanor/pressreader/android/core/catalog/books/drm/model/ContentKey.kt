/*
 * Holds a license's content key as one required string read from encrypted_value.
 */
package com.evsanor.pressreader.android.core.catalog.books.drm.model

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class ContentKey(
    @Json(name = "encrypted_value")
    val encryptedValue: String
)
