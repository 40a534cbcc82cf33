/*
 * A tap's x and y as Doubles, with a Moshi-generated JSON adapter.
 */
package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class TapLocation(
    public val x: Double,
    public val y: Double,
)
