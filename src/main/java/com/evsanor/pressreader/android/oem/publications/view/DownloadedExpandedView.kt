/*
 * Lays out downloaded library items as a grid instead of the base view's horizontal row. initView,
 * called from the base constructor, inflates the expanded layout and builds the grid from an
 * integer column resource. showDownloads pads the list, attaches the base DownloadsAdapter and
 * subscribes to the model's downloads, using a thumbnail width derived from the screen width, the
 * side navigation bar and the column count. The subscription belongs to the base class and is
 * disposed when the view leaves the window.
 */
package com.evsanor.pressreader.android.oem.publications.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView.DownloadsAdapter
import app.decoration.BottomOffsetDecoration
import app.dispatch.EventDispatcher
import mylibrary.MyLibraryViewModel
import app.resources.ScreenUtils

class DownloadedExpandedView(context: Context, attrs: AttributeSet?) : DownloadedView(context, attrs) {

    /**
     * Column count read from the integer resource in initView. showDownloads uses it to split the
     * screen width.
     */
    var columnCount: Int = 0

    override fun initView(context: Context, group: ViewGroup?) {

        LayoutInflater.from(context).inflate(R.layout.my_library_view_expanded, this)

        val typedValue = TypedValue()
        resources.getValue(R.integer.download_expanded_view_cols, typedValue, true)
        columnCount = typedValue.data
        val gridLayoutManager = GridLayoutManager(context, columnCount)

        val downloads:RecyclerView = findViewById(R.id.downloads_recycler_view)
        downloads.layoutManager = gridLayoutManager
        // Uses the keyline_1 dimension, truncated to whole pixels, as the decoration's offset.
        downloads.addItemDecoration(BottomOffsetDecoration(downloads.resources.getDimension(R.dimen.keyline_1).toInt()))
    }

    override fun showDownloads(model: MyLibraryViewModel) {

        val size = ScreenUtils.getScreenSize(context)
        val isTab = ScreenUtils.isTablet()
        // Tablets get 40 dp left and 12 dp top padding; phones get 20 dp for both. No right or
        // bottom padding is set.
        val paddingLeft = ScreenUtils.dpToPx(if (isTab) 40 else 20)
        val paddingTop = ScreenUtils.dpToPx(if (isTab) 12 else 20)

        // Thumbnail width: screen width without the side navigation bar, split across the grid columns
        val recyclerViewWidth = ((size.x - resources.getDimension(R.dimen.nav_bar_side_fixed_size)) / columnCount).toInt()
        val recyclerViewPadding = resources.getDimension(R.dimen.keyline_1).toInt()

        val adapter = DownloadsAdapter(model, subscription)
        adapter.setHasStableIds(true)
        val downloads: RecyclerView = findViewById(R.id.downloads_recycler_view)
        downloads.setPadding(paddingLeft, paddingTop, 0, 0)
        // With clipToPadding off, items scroll through the padded area.
        downloads.clipToPadding = false
        downloads.adapter = adapter

        // The requested width is the column width minus keyline_1 and the left padding. For
        // example, a 1080 px screen, a 90 px side bar and 3 columns give (1080 - 90) / 3 = 330
        // before those subtractions. Results reach EventDispatcher on the main thread.
        subscription.add(model.loadDownloads(recyclerViewWidth - recyclerViewPadding - paddingLeft, size.x, size.y)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(EventDispatcher(this, adapter), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()))
    }

    companion object {
        const val DEFAULT_ID2 = 0
    }
}
