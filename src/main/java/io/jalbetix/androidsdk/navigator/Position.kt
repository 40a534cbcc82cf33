/*
 * Integer x, y, width and height values, with a Moshi-generated JSON adapter.
 */
package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Position(
    public val y: Int,
    public val height: Int,
    public val x: Int,
    public val width: Int,
)
