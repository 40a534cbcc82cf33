/*
 * Inflates the featured_publications_header layout straight into this LinearLayout at
 * construction, so the layout's children become this view's children. The listener and
 * DEFAULT_INDEX are held here for callers.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.bdfm.bdmag.android.R

class FeaturedPublicationsHeaderView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    var listener: HeaderListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.featured_publications_header, this)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    interface HeaderListener {

        fun onHeaderClicked()
    }
}
