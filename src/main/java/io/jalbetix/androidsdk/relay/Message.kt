/*
 * Moshi-serializable relay message: type and path are required, while id, value and argumentList
 * may be null.
 */
package io.jalbetix.androidsdk.relay

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class Message(
    val id: String? = null,
    val type: MessageType,
    val path: List<String>,
    val value: WireValue? = null,
    val argumentList: List<WireValue>? = null
)
