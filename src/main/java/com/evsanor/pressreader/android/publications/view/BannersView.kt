/*
 * Sets up a horizontally scrolling RecyclerView row for promo banners. Dimension resources set
 * equal side padding, equal top and bottom padding and the spacing between items, all applied once
 * at construction. The view also holds a BannersListener slot for callers.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.decoration.LeftOffsetDecoration
import com.bdfm.bdmag.android.R

class BannersView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    var listener: BannersListener? = null

    init {

        val layoutManager = LinearLayoutManager(context, VERTICAL, false).apply {
            // Overrides the VERTICAL passed to the constructor, so the row scrolls sideways; the
            // reverse-layout flag stays false.
            orientation = HORIZONTAL
        }
        this.layoutManager = layoutManager

        with(resources) {
            val edgePadding = getDimensionPixelOffset(R.dimen.publications_edge_padding)
            val cellSpacing = getDimensionPixelOffset(R.dimen.publications_promo_banner_cell_spacing)
            val topSpacing = getDimensionPixelOffset(R.dimen.publications_promo_banner_top_spacing)
            setPadding(edgePadding, topSpacing, edgePadding, topSpacing)
            clipToPadding = false
            addItemDecoration(LeftOffsetDecoration(cellSpacing))
        }
    }

    interface BannersListener {

        fun onBannerClicked()
    }
}
