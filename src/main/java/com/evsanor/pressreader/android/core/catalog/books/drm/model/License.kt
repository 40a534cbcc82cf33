/*
 * Parsed license whose five fields are all required; it is not a data class, so equality is by
 * identity.
 */
package com.evsanor.pressreader.android.core.catalog.books.drm.model

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class License(
    val id: String,
    val encryption: Encryption,
    val links: List<Links>,
    val user: User,
    val rights: Rights
) : Serializable
