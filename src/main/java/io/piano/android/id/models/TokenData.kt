/*
 * Holds a token's iss and exp values, read through a generated Moshi adapter.
 */
package io.piano.android.id.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TokenData(val iss: String, val exp: Long)
