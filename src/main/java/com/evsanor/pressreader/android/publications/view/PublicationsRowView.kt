/*
 * Hosts a row of child views in a LinearLayout inflated from publications_row_view.
 * recycleChildren empties that row and keeps its thumbnails and spaces in lists for later reuse.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space
import androidx.core.view.children
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import io.reactivex.disposables.CompositeDisposable

open class PublicationsRowView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    lateinit var linearLayout: LinearLayout
    open var rowCount = 0
    var thumbnails = mutableListOf<ThumbnailView>()
    var pendingThumbnails = mutableListOf<ThumbnailView>()
    var spacers = mutableListOf<Space>()
    var spaces = mutableListOf<Space>()
    open var rowSpacing = 0
    var haveIssues = false
    var linkedService = false
    val subscription = CompositeDisposable()

    init {
        LayoutInflater.from(context).inflate(R.layout.publications_row_view, this)?.let {
            linearLayout = it.findViewById(R.id.list)
        }
    }

    fun recycleChildren() {
        // Each thumbnail is added to the thumbnails list and then has its image cleared, each
        // Space goes to spaces, and any other child is only removed. These lists are only appended
        // to here, so each call adds every such child it finds.
        linearLayout.children.forEach {
            val isThumbnail = it is ThumbnailView
            if (isThumbnail) {
                thumbnails.add(it as ThumbnailView)
            } else if (it is Space) {
                spaces.add(it)
            }
            if (isThumbnail) {
                (it as ThumbnailView).clearThumbnail()
            }
        }
        linearLayout.removeAllViews()

        // The subscription is a val, so it is cleared here rather than disposed, leaving it usable
        // for anything added to it later.
        subscription.clear()
    }
}
