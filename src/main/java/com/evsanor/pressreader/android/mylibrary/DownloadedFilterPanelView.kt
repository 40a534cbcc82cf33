/*
 * Hosts the downloaded-items filter list: init inflates the panel layout, builds a
 * FilterListAdapter whose filterCallback routes through this view, and attaches it to a
 * vertical-list RecyclerView.
 */
package com.evsanor.pressreader.android.mylibrary

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bdfm.bdmag.android.R
import app.issue.CallbackRouter
import app.issue.FilterListAdapter

class DownloadedFilterPanelView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

	private val adapter: FilterListAdapter

	/**
	 * Reads the adapter back from the RecyclerView, which is the same instance init stored, and
	 * sets its sectionMode.
	 */
	fun setIsPopup(value: Boolean) {
		(this.findViewById<RecyclerView>(R.id.recycler_view).adapter as FilterListAdapter).sectionMode =
			value
	}

	init {
		LayoutInflater.from(this.context).inflate(R.layout.my_library_filter_panel_view, this)
		adapter = FilterListAdapter(context)
		adapter.filterCallback = CallbackRouter(this)
		val recyclerView = this.findViewById<RecyclerView>(R.id.recycler_view)
		// The raw second argument is the orientation value; false keeps items in normal,
		// unreversed order.
		val linearLayoutManager = LinearLayoutManager(context, 1, false)
		recyclerView.layoutManager = linearLayoutManager
		recyclerView.adapter = adapter
	}

	companion object {

		const val DEFAULT_VALUE = 0
	}
}
