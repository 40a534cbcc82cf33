/*
 * Renders one issue as a full-width list row built on ThumbnailView. bind clears and reloads the
 * thumbnail, then sets the ribbon, title, date, smart-layout icon and download progress. It
 * finishes by attaching click listeners that share the model and this view.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.catalog.issue.IssueItemBase
import app.mylibrary.DocumentItem
import app.publications.handlers.PublicationItemClickListener
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView

open class PublicationListItemView(context: Context, attributeSet: AttributeSet?) :
    ThumbnailView(context, attributeSet) {

    companion object {
        const val DEFAULT_LAYOUT = 0
    }

    override val layoutId: Int
        get() = R.layout.publication_list_item_view


    override fun updateSizeExplicit() {
        super.updateSizeExplicit()
        // Runs after the base sizing and replaces its layout params: full width, wrap-content
        // height.
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bind(model: IssueItemBase) {
        clearThumbnail()
        loadThumbnail(model)
        updateRibbon(model)
        findViewById<TextView>(R.id.title).text = model.title

        // Document items hide the date row. All other items show it, formatted as month and year.
        if (model.item is DocumentItem) {
            findViewById<TextView>(R.id.date).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.date).visibility = View.VISIBLE
            findViewById<TextView>(R.id.date).text = model.formatDate(monthYearDateFormat)
        }

        findViewById<View>(R.id.smart_layout_icon).visibility =
            if (model.hasSmartLayout()) View.VISIBLE else View.GONE

        with(findViewById<DownloadProgressView>(R.id.download_progress)) {
            // The progress view is made visible on every bind, and the view itself is given the
            // download model.
            visibility = View.VISIBLE
            bind(model.downloadModel)
        }

        // Clicks on the row use code 0. Clicks on the title and date share one listener with code
        // 1.
        val listener = PublicationItemClickListener(model, this, 0)
        setOnClickListener(listener)
        val titleListener =
            PublicationItemClickListener(model, this, 1)
        findViewById<TextView>(R.id.title).setOnClickListener(titleListener)
        findViewById<TextView>(R.id.date).setOnClickListener(titleListener)
    }
}
