/*
 * Adapts a Document to the ServiceIssueInfo interface so it can be treated like an issue. Only
 * title, preview and cid come from the document. Every other issue field gets a fixed value: free,
 * no supplements, no smart or radio support, and a zero issue date and version.
 */
package com.evsanor.pressreader.android.publications.model

import app.common.ServiceIssueInfo

import java.io.Serializable
import java.util.Date

/**
 * Every property is computed once at construction, not on each read. Equality and hashCode depend
 * only on `data`.
 */
data class FeaturedDocument(val data: Document) : ServiceIssueInfo, Serializable {
    override fun hasSupplements(): Boolean = false
    override val enableSmart: Boolean = false
    override val expungeVersion: String = ""
    override val serviceName: String? = null
    override val isFree: Boolean = true
    override  val isRadioSupported: Boolean = false
    override val title: String? = data.title
    override val schedule: String? = null
    /**
     * If there is no thumbnail, the preview URL is empty rather than null.
     */
    override val previewUrl: String = data.thumbnail?.imageId ?: ""
    /**
     * Date(0) is the Unix epoch instant, used here in place of a real issue date.
     */
    override val issueDate: Date = Date(0)
    override val issueVersion: Int = 0
    /**
     * If there is no thumbnail, both dimensions fall back to 0.
     */
    val previewWidth: Int = data.thumbnail?.width ?: 0
    // The height is taken from the thumbnail height
    val previewHeight: Int = data.thumbnail?.height ?: 0
    /**
     * cid is the string form of the document's id.
     */
    override val cid: String = data.id.toString()
}
