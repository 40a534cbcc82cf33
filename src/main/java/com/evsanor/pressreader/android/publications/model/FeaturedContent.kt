/*
 * Models one featured item, which is a publication, a document or empty. Each subclass passes a
 * fixed tag to the parent constructor, so `type` always matches the subclass. The enum maps the
 * JSON strings "Publication" and "Document" to constants.
 */
package com.evsanor.pressreader.android.publications.model

import com.squareup.moshi.Json

sealed class FeaturedContent(@field:Json(name = "type") val type: FeaturedContentHotSpotType?) {

    data class FeaturedContentPublication(
        val id: String?,
        val data: FeaturedPublication) : FeaturedContent(FeaturedContentHotSpotType.PUBLICATION)

    data class FeaturedContentDocument(
        val id: String?,
        val data: Document
    ) : FeaturedContent(FeaturedContentHotSpotType.DOCUMENT)

    /**
     * This is not a data class, so two empty instances are equal only if they are the same object.
     */
    class FeaturedContentEmpty : FeaturedContent(FeaturedContentHotSpotType.EMPTY)

    enum class FeaturedContentHotSpotType {
            @Json(name = "Publication")
        PUBLICATION,
            @Json(name = "Document")
        DOCUMENT,
        EMPTY
    }

}
