/*
 * Has the same shape as the hot-spot response, but the items are typed as publications only. Meta
 * is its own nested class.
 */
package com.evsanor.pressreader.android.publications.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeaturedContentRecommendedResponse(
    val items: List<FeaturedContent.FeaturedContentPublication>?,
    val meta: Meta?
) {
    data class Meta(
        val totalCount: Int?,
        val offset: Int?,
        val limit: Int?
    )
}
