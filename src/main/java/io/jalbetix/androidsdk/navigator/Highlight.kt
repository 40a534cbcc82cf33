package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonClass

/**
 * [Highlight] : Data used to represent a highlight on screen.
 *
 * @property id : Highlight ID.
 * @property rects : List of rects which must be drawn as a highlight. It can contain several rects.
 */
@JsonClass(generateAdapter = true)
data class Highlight(
  val id: String,
  val rects: List<Rect>
)
