package com.evsanor.pressreader.android.oem.publications.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.ui.dispatch2.ClickDispatcher
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import app.catalog.issue.IssueItemBase

class OrderThumbnailView(context: Context, attrs: AttributeSet?) : ThumbnailView(context, attrs) {

    /** The order screen calls this once its view is built: the placeholder shows until an issue is bound. */
    fun refresh() {
        showPlaceholder()
    }

    /**
     * Binds without calling the base bind, so the control panel is hidden and clicks go through
     * ClickDispatcher for this model.
     */
    override fun bind(model: IssueItemBase) {
        loadThumbnail(model)
        findViewById<DownloadProgressView>(R.id.download_progress).bind(model.downloadState())
        findViewById<View>(R.id.control_panel).visibility = View.GONE
        setOnClickListener(ClickDispatcher(model, this))
    }
}
