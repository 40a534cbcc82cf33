package com.evsanor.pressreader.android.core.catalog.books.drm.model

import com.squareup.moshi.JsonClass
import hk.b_2

/**
 * id is required; context is optional and mapped from a URI-named JSON key.
 */
@JsonClass(generateAdapter = true)
data class User(
    @b_2(name = "id")
    val id: String,
    @b_2(name = "https://www.pressreader.com/lcp/user/context")
    val context: String?
)
