/*
 * Gives each of the six message kinds an integer code, 0x00 through 0x05.
 */
package io.jalbetix.androidsdk.relay

internal enum class MessageType (val value: Int) {
    GET(0x00),
    SET(0x01),
    APPLY(0x02),
    CONSTRUCT(0x03),
    ENDPOINT(0x04),
    RELEASE(0x05);

    companion object
}
