/*
 * An optional starting locator and view settings, both defaulting to null, with a Moshi-generated
 * JSON adapter.
 */
package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonClass

import io.jalbetix.androidsdk.publication.Locator

@JsonClass(generateAdapter = true)
public data class OpenPublicationOptions(
    public val locator: Locator? = null,
    public val viewSettings: ViewSettings? = null,
)
