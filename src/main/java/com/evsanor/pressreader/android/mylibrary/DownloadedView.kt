/*
 * Shows downloaded items in a RecyclerView whose grid column count comes from an integer resource,
 * with a bottom offset decoration applied. setMode switches between grid and linear layout
 * managers. The public subscription is cleared when the view leaves the window.
 */
package com.evsanor.pressreader.android.mylibrary

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.localstore.LocalStoreViewMode
import app.decoration.BottomOffsetDecoration
import io.reactivex.disposables.CompositeDisposable

open class DownloadedView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

	private var columnCount: Int = 0
	private var recyclerView: RecyclerView? = null

	val subscription = CompositeDisposable()

	constructor(context: Context, parent: ViewGroup) : this(context, null)

	init {
		LayoutInflater.from(context).inflate(R.layout.my_library_view_expanded, this)
		val tv = TypedValue()
		// With resolveRefs true the resource reference is followed, and data then holds the
		// integer, which must be at least 1 because GridLayoutManager rejects smaller span counts.
		resources.getValue(R.integer.download_expanded_view_cols, tv, true)
		columnCount = tv.data

		val layoutManager = GridLayoutManager(context, columnCount)

		findViewById<View>(R.id.downloads_placeholder)
		// If the layout lacks this id, recyclerView stays null and setMode does nothing.
		this.recyclerView = findViewById<RecyclerView>(R.id.downloads_recycler_view)?.apply {
			this.layoutManager = layoutManager
			addItemDecoration(
				BottomOffsetDecoration(
					resources.getDimension(R.dimen.keyline_1).toInt()
				)
			)
		}
	}

	private fun setMode(mode: LocalStoreViewMode) {

		this.recyclerView?.let {
			// A fresh manager is built for each switch, while any other mode keeps the current
			// one.
			when (mode) {
				LocalStoreViewMode.Grid -> {
					it.layoutManager = GridLayoutManager(
						it.context,
						columnCount
					)
				}
				LocalStoreViewMode.List -> {
					it.layoutManager = LinearLayoutManager(it.context)
				}
				else -> {
				}
			}
		}
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		// clear disposes the held subscriptions but leaves the composite usable if the view is
		// attached again.
		subscription.clear()
	}
}
