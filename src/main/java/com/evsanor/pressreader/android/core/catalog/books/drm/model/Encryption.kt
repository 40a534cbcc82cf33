package com.evsanor.pressreader.android.core.catalog.books.drm.model

import com.squareup.moshi.JsonClass
import hk.b_2

/**
 * Both keys are required, so a license without either one fails to parse.
 */
@JsonClass(generateAdapter = true)
data class Encryption(
    @b_2(name = "content_key")
    val contentKey: ContentKey,
    @b_2(name = "user_key")
    val userKey: UserKey
)
