/*
 * Ties a page label to its location string, location type, spine item index and Position, with a
 * Moshi-generated JSON adapter.
 */
package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class PageLabelInfo(
    public val type: PageLabelLocationType,
    public val location: String,
    public val label: String,
    public val spineItemIndex: Int,
    public val position: Position,
)
