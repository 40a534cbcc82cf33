/*
 * Inflates the library toolbar layout into itself and keeps a CompositeDisposable that is cleared
 * when the view is detached.
 */
package com.evsanor.pressreader.android.mylibrary

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bdfm.bdmag.android.R
import io.reactivex.disposables.CompositeDisposable

class ToolbarActionsView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

	private val subscriptions = CompositeDisposable()

	init {
		LayoutInflater.from(this.context).inflate(R.layout.my_library_toolbar, this)
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		// Using clear rather than dispose lets the composite accept new subscriptions after
		// reattachment.
		subscriptions.clear()
	}
}
