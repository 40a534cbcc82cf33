/*
 * Shows the user's downloaded library items in a horizontally scrolling list. The constructor
 * builds the view through initView, which subclasses override. showDownloads attaches a
 * DownloadsAdapter and subscribes to the model's download list, passing results on the main thread
 * to an ActionDispatcher with the list, adapter and model. The adapter shows placeholders until it
 * has both a model and items. Subscriptions go into one CompositeDisposable that is disposed when
 * the view is detached from the window.
 */
package com.evsanor.pressreader.android.oem.publications.view

import app.ui.dispatch.ActionDispatcher
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryThumbnailView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import app.decoration.LeftOffsetDecoration
import app.di.AppComponent4
import mylibrary.MyLibraryViewModel
import app.resources.ScreenUtils

open class DownloadedView : FrameLayout {

    /**
     * Pixels added to the stored publications height: the top padding plus the thumbnail control
     * panel's height. Set in initView.
     */
    @JvmField var reservedHeight = 0
    val subscription = io.reactivex.disposables.CompositeDisposable()

    /**
     * The parent is not used; this constructor only delegates to the attribute constructor.
     */
    constructor(context: Context, parent: ViewGroup) : this(context, null)
    /**
     * initView is open and called from the constructor, so an override runs before the subclass's
     * own property initializers and init blocks.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, null)
    }

    open fun initView(context: Context, group: ViewGroup?) {
        LayoutInflater.from(context).inflate(R.layout.my_library_view, this)

        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // Replaces the orientation passed to the constructor, so the list scrolls horizontally.
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL

        val isTablet = ScreenUtils.isTablet()
        // Tablets get a 20 dp item offset and 8 dp top padding; phones get 16 dp and none.
        val offsetPadding = ScreenUtils.dpToPx(if (isTablet) 20 else 16)
        val top = ScreenUtils.dpToPx(if (isTablet) 8 else 0)
        val left = resources.getDimension(R.dimen.main_side_padding).toInt()

        val downloads: RecyclerView = findViewById(R.id.downloads_recycler_view)
        downloads.layoutManager = linearLayoutManager
        downloads.setPadding(left, top, left, 0)
        downloads.clipToPadding = false
        downloads.addItemDecoration(LeftOffsetDecoration(offsetPadding))

        // On a phone the top padding is 0, so this is just the control panel height.
        reservedHeight = top + ThumbnailView.getControlPanelHeight(this.context, false)

        // Reuse the last stored publications height, plus the room reserved for the control panel
        val lastKnownHeight = AppComponent4.getInstance().remoteConfig.preferences
                .getInt("publications_last_calculated_height", 0)
        // 0 is the default returned when nothing has been stored, and then the list keeps its
        // layout height. For example, a stored 300 with 40 reserved makes the list 340 px tall.
        if (lastKnownHeight != 0) {
            downloads.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lastKnownHeight + reservedHeight)
        }
    }

    open fun showDownloads(model: MyLibraryViewModel) {

        val size = ScreenUtils.getScreenSize(context)

        val value = TypedValue()
        resources.getValue(R.integer.bookmark_thumbnail_width_coefficient, value, true)

        // The coefficient resource is read as a float. For example, a 1080 px wide screen and a
        // coefficient of 0.3 request 324 px thumbnails.
        val recyclerViewWidth = (size.x * value.float).toInt()

        val downloads:RecyclerView = findViewById(R.id.downloads_recycler_view)

        val adapter = DownloadsAdapter(model, subscription)
        // Stable ids come from getItemId.
        adapter.setHasStableIds(true)
        downloads.adapter = adapter

        subscription.add(model.loadDownloads(recyclerViewWidth, size.x, size.y)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(ActionDispatcher(this, downloads, adapter, model), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscription.dispose()
    }

    companion object {
        const val DEFAULT_ID = 0
    }

    /**
     * The model may be null. Without a model or items, every row shows a placeholder.
     */
    class DownloadsAdapter(val model: MyLibraryViewModel?, @JvmField val subscription: io.reactivex.disposables.CompositeDisposable) : RecyclerView.Adapter<DownloadsAdapter.ThumbnailHolder>() {

        /**
         * Null until assigned from outside. While it is null the list shows four placeholder rows.
         */
        @JvmField var items: List<MyLibraryItem>? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailHolder {
            val thumbnailView = MyLibraryThumbnailView(parent.context, null)

            val holder = ThumbnailHolder(thumbnailView)
            holder.setThumbnailSize(model?.let { Point(it.width, it.height) })

            return holder
        }

        override fun onBindViewHolder(holder: ThumbnailHolder, i: Int) {
            // Applied again on each bind, so a recycled holder takes the model's current size.
            holder.setThumbnailSize(model?.let { Point(it.width, it.height) })
            val itemList = items
            if (model == null || itemList == null) {
                holder.thumbnail.showPlaceholder()
            } else {
                DownloadedItemUpdater(holder, i, this)
                        .invoke(model, itemList)
            }
        }

        override fun getItemCount(): Int {
            val itemList = items
            // Four rows while items is null, so placeholders fill the row before data arrives. An
            // empty list gives zero rows.
            return itemList?.size ?: 4
        }

        override fun getItemId(i: Int): Long {
            // The id is the issue code's hash. An item with no issue code, or no list at all, gets
            // 0, and equal hashes give equal ids.
            return items?.get(i)?.issueCode?.hashCode()?.toLong() ?: 0
        }

        override fun onViewRecycled(holder: ThumbnailHolder) {
            super.onViewRecycled(holder)
            // Clears the recycled thumbnail so it doesn't show a previous item's image when
            // reused.
            holder.thumbnail.clearThumbnail()
        }

        class ThumbnailHolder(@JvmField val thumbnail: ThumbnailView) : RecyclerView.ViewHolder(thumbnail) {

            /**
             * Looked up once per holder. Null if the thumbnail view has no child with the
             * thumbnail id.
             */
            val thumbnailImage: View? = thumbnail.findViewById(R.id.thumbnail)

            fun setThumbnailSize(size: Point?) {
                // A null or zero-sized point, such as a model whose width is still 0, leaves the
                // current size alone.
                if (size == null || size.x == 0 || size.y == 0) {
                    return
                }
                val layoutParams = thumbnailImage?.layoutParams
                // Requests a layout only when the size actually changes, not on every bind.
                if (layoutParams != null && (layoutParams.width != size.x || layoutParams.height != size.y)) {
                    layoutParams.width = size.x
                    layoutParams.height = size.y
                    itemView.requestLayout()
                }
            }
        }
    }
}
