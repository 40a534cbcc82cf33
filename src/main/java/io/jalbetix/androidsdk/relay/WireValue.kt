/*
 * Moshi-serializable value that pairs a ValueType tag with an untyped payload; id and name are
 * optional.
 */
package io.jalbetix.androidsdk.relay

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class WireValue(
    val id: String? = null,
    val type: ValueType,
    val value: Any?,
    val name: String? = null
)
