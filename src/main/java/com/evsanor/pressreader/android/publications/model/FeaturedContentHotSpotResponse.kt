/*
 * Holds one page of mixed featured items plus paging metadata. Every field is nullable, so a
 * missing JSON key leaves it null.
 */
package com.evsanor.pressreader.android.publications.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeaturedContentHotSpotResponse(
    val items: List<FeaturedContent>?,
    val meta: Meta?
) {
    data class Meta(
        val totalCount: Int?,
        val offset: Int?,
        val limit: Int?
    )
}
