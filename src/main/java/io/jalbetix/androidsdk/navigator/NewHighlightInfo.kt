/*
 * Holds a highlight's id, colour string and start and end locators, with a Moshi-generated JSON
 * adapter.
 */
package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonClass

import io.jalbetix.androidsdk.publication.Locator

@JsonClass(generateAdapter = true)
public data class NewHighlightInfo(
    public val id: String,
    public val startLocator: Locator,
    public val endLocator: Locator,
    public val color: String,
)
