package io.jalbetix.androidsdk.navigator

/**
 * Bounds of a tap zone in the navigator's coordinates, y growing upwards (top above bottom).
 */
data class MiroVikGeometry(
    val left: Double,
    val top: Double,
    val right: Double,
    val bottom: Double
)
