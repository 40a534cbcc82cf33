/*
 * Describes a document for Moshi's generated adapters: its id, title, reading metadata, an
 * optional thumbnail and a list of formats. Each format may list pages, each page may list linked
 * elements, and each element lists the rectangular areas it covers.
 */
package com.evsanor.pressreader.android.publications.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Document(
    val id: Any,
    val title: String,
    val language: String?,
    val readingDirection: String?,
    val ownerId: Int?,
    val thumbnail: Thumbnail?,
    val formats: List<Format>?
) {
    @JsonClass(generateAdapter = true)
    data class Thumbnail(
        val width: Int?,
        val height: Int?,
        val imageId: String?
    )

    @JsonClass(generateAdapter = true)
    data class Format(
        val contentType: String?,
        val contentId: String?,
        val contentLength: Int?,
        val pages: List<Page>?
    ) {
        @JsonClass(generateAdapter = true)
        data class Page(
            val pageNumber: Int,
            val width: Int,
            val height: Int,
            val imageId: String?,
            val elements: List<Element>?
        )

        @JsonClass(generateAdapter = true)
        data class Element(
            val url: String,
            val type: String,
            val areas: List<Area>
        )

        @JsonClass(generateAdapter = true)
        data class Area(
            val x: Double,
            val y: Double,
            val width: Double,
            val height: Double
        )
    }
}
