/*
 * Custom FrameLayout that inflates the more_view layout into itself at construction and has no
 * behaviour beyond that layout.
 */
package com.evsanor.pressreader.android.home.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bdfm.bdmag.android.R

class MoreView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

	init {
		LayoutInflater.from(context).inflate(R.layout.more_view, this)
	}
}
