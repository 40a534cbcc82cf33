package com.evsanor.pressreader.android.publications.model

import app.common.ServiceIssueInfo

import java.io.Serializable
import java.util.Date

/**
 * Presents a Document through the issue interface with fixed values: free, no supplements, no
 * schedule or version.
 */
data class FeaturedDocument(val data: Document) : ServiceIssueInfo, Serializable {
    override fun hasSupplements(): Boolean = false
    override fun getEnableSmart(): Boolean = false
    override fun getExpungeVersion(): String = ""
    override fun getServiceName(): String? = null
    override fun isFree(): Boolean = true
    override fun isRadioSupported(): Boolean = false
    override fun getTitle(): String? = data.title
    override fun getSchedule(): String? = null
    /**
     * With no thumbnail the preview URL becomes an empty string and both sizes become zero.
     */
    override fun getPreviewUrl(): String = data.thumbnail?.imageId ?: ""
    /**
     * Date(0) is the Unix epoch; no date is read from the document.
     */
    override fun getIssueDate(): Date = Date(0)
    override fun getIssueVersion(): Int = 0
    val previewWidth: Int = data.thumbnail?.width ?: 0
    // The height is taken from the thumbnail width as well
    val previewHeight: Int = data.thumbnail?.width ?: 0
    override fun getCid(): String = data.id.toString()
}
