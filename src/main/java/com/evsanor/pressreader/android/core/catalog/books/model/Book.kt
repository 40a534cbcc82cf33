/*
 * Book metadata, serialisable and JSON-mapped, that implements ServiceIssueInfo so a book can be
 * used where an issue is expected; most issue members return fixed values.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import app.social.ConfigHolder
import app.common.ServiceIssueInfo

import com.squareup.moshi.JsonClass

import java.io.Serializable
import java.util.Date

@JsonClass(generateAdapter = true)
data class Book(
    override val title: String? = null,
    val id: Int? = null,
    @JvmField val prn: String? = null,
    val isbn: String? = null,
    val language: String? = null,
    val language2: String? = null,
    val subtitle: String? = null,
    val description: String? = null,
    val pageCount: Int? = null,
    val publicationDate: Date? = null,
    @JvmField val content: BookContent? = null,
    val sample: BookContent? = null,
    val cover: BookCover? = null,
    val publisher: BookPublisher? = null,
    val supplier: BookPublisher? = null,
    val series: List<BookSeries>? = null,
    val contributors: List<BookContributor>? = null,
    val categories: List<BookCategory>? = null
) : Serializable,
    ServiceIssueInfo {
    /**
     * Derived once at construction from id, so id 42 gives "42"; a null id gives an empty string.
     */
    override val cid: String = id?.toString() ?: ""
    override val expungeVersion: String = ""
    override val schedule: String?
        get() = null
    override val issueDate: Date?
        get() = null
    override val enableSmart: Boolean
        get() = false
    override val issueVersion: Int
        get() = 0
    override val previewUrl: String?
        get() = if (cover?.imageId != null) {
            ConfigHolder.getHolder().value?.serviceKey + cover.imageId
        } else {
            null
        }
    override val serviceName: String?
        get() = null
    override val isRadioSupported: Boolean
        get() = false
    override fun hasSupplements(): Boolean = false
    override val isFree: Boolean
        get() = false

    fun getAuthorName(): String {
        val authorRole = "A01"
        // Picks the first contributor whose roles list contains the author role code; contributors
        // with null roles are skipped, and no match gives an empty name.
        val contributor = contributors?.firstOrNull { it.roles?.contains(authorRole) == true }
        return contributor?.name ?: ""
    }

    fun getBookKey(): String {
        // Uses cid, so id 42 gives book_id_42.
        return "book_id_${cid}"
    }
}
