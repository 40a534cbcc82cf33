/*
 * Gives each of the four value kinds an integer code, 0x00 through 0x03.
 */
package io.jalbetix.androidsdk.relay

internal enum class ValueType(val value: Int) {
    RAW(0x00),
    PROXY(0x01),
    THROW(0x02),
    HANDLER(0x03);

    companion object
}
