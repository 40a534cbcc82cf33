package com.evsanor.pressreader.android.core.catalog.books.drm.model

import com.squareup.moshi.JsonClass
import hk.b_2

/**
 * JSON form of the key object nested under "content_key" in Encryption.
 */
@JsonClass(generateAdapter = true)
data class ContentKey(
    @b_2(name = "encrypted_value")
    val encryptedValue: String
)
