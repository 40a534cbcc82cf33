package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonClass

/**
 * A data class representing gesture parameters for navigating among pages.
 *
 * @param swipeVelocityThreshold A threshold for gestures speed for a swipe to be taken into
 * consideration.
 * @param panPageTurnThreshold Minimum "distance" to travel during a scroll to change the current
 * page.
 */
@JsonClass(generateAdapter = true)
data class GestureParameters(
  val swipeVelocityThreshold: Double? = null,
  val panPageTurnThreshold: Double? = null,
)
