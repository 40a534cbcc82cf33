package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonClass

/**
 * A rectangle on screen, as the JS navigator reports it for highlights and selections.
 */
@JsonClass(generateAdapter = true)
data class Rect(
    val x: Double,
    val y: Double,
    val width: Double,
    val height: Double
)
