/*
 * Pairs a touchPoint Rect with a list of Highlight values, with a Moshi-generated JSON adapter.
 */
package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class SelectedHighlightInfo(
    public val touchPoint: Rect,
    public val highlights: List<Highlight>,
)
