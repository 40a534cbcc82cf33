/*
 * Builds a filter button from XML. The two-argument constructor reads a title and an optional
 * image resource from the FilterButtonView styleable, inflates filter_button into this
 * FrameLayout, fills in its title and image, and fixes its root height at 48 dp. The
 * three-argument constructor on its own sets none of this up.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.resources.ScreenUtils
import com.bdfm.bdmag.android.R

class FilterButtonView(context: Context, attrs: AttributeSet?, style: Int) :
    FrameLayout(context, attrs, style) {

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, -1) {
        var backgroundResId: Int? = null
        var title: String? = null

        context.theme.obtainStyledAttributes(attrs, R.styleable.FilterButtonView, 0, 0).apply {
            // The finally block recycles the TypedArray even if a read throws. The values are
            // copied out first because the array cannot be used after recycle.
            try {
                if (hasValue(1)) {
                    title =
                        getString(1)
                }
                if (hasValue(0)) {
                    backgroundResId =
                        getResourceId(0, -1)
                }
            } finally {
                recycle()
            }
        }

        val inflatedView = LayoutInflater.from(context).inflate(R.layout.filter_button, this)
        inflatedView.findViewById<TextView>(R.id.title).text = title

        backgroundResId?.let {
            if (backgroundResId != -1) {
                inflatedView.findViewById<ImageView>(R.id.image).setImageResource(it)
            } else {
                Unit
            }
        }

        inflatedView.findViewById<View>(R.id.filter_button_root).apply {
            layoutParams.height = ScreenUtils.dpToPx(48)
        }
    }
}
