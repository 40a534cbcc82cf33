/*
 * Shows one section of publications as a horizontal carousel. On construction it inflates the
 * layout, finds the RecyclerView and gives it a horizontal layout manager, left-offset spacing and
 * a scroll listener. showNewspapers sizes the cells from resources and screen size, builds a
 * StorageSettings adapter from the view's flags and its shared CompositeDisposable, then restores
 * any saved scroll position. Subclasses can override the layout and sizing hooks.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter.FilterMode
import com.evsanor.pressreader.android.publications.model.HubItemView
import app.catalog.mapping.LoadingStatusBinder
import app.resources.ScreenUtils
import app.publications2.StorageSettings
import app.publications.handlers.SectionScrollListener
import app.decoration.LeftOffsetDecoration
import io.reactivex.disposables.CompositeDisposable

open class PublicationsSectionView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Every adapter built by createAdapter gets this same container, so clearing it clears the
     * subscriptions of all of them.
     */
    @JvmField val subscription: CompositeDisposable = CompositeDisposable()

    /** The section's subscriptions, for Java callers that clear them when the view is recycled. */
    fun getSubscription(): CompositeDisposable = subscription

    /**
     * Set only in init, and only when inflation returns a view; reading it before then throws.
     */
    lateinit var itemsRecycler: RecyclerView
    var scrollListener: PublicationsSectionView.ScrollListener? = null
    /**
     * This flag and linkedService are copied into each adapter when it is built, so a later change
     * does not reach the adapter already shown.
     */
    var haveIssues: Boolean = false
    var idObject: Any? = null
    var linkedService: Boolean = false

    init {
        val view = LayoutInflater.from(context).inflate(this.getLayoutId(), this)
        if (view != null) {
            this.itemsRecycler = view.findViewById<RecyclerView>(R.id.publications_carousel_items_view)
            // Orientation 0 is horizontal, and the layout is not reversed.
            this.itemsRecycler.layoutManager = LinearLayoutManager(context, 0, false)
            this.itemsRecycler.addItemDecoration(LeftOffsetDecoration(this.cellSpacing))
            this.itemsRecycler.isNestedScrollingEnabled = false
            this.itemsRecycler.addOnScrollListener(SectionScrollListener(this))
        }

    }

    constructor(context: Context) : this(context, null)

    open fun getLayoutId(): Int {
        return R.layout.publications_carousel_view
    }

    open val cellHeight: Int
        get() = this.context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)

    // On tablets the cell width is nudged so that the leftover row space is neither almost a full cell nor too wide a gap.
    open fun getCellWidth(): Int {
        // Starts from the resource width and returns it unchanged unless the auto-adjust flag is
        // set and the device is a tablet.
        var itemWidth: Int = this.context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)
        val autoAdjustWidth: Boolean = this.context.resources.getBoolean(R.bool.publication_auto_adjust_item_width)
        if (autoAdjustWidth && ScreenUtils.isTablet()) {
            val screenW: Int = ScreenUtils.getScreenSize(this.context).x
            val menuW: Int = this.context.resources.getDimensionPixelOffset(R.dimen.nav_bar_bottom_fixed_size)
            val itemCellW: Int = itemWidth + this.cellSpacing
            // This is the row space left after whole cells. For example, with a screen width of
            // 1200, a menu width of 0, a cell width of 200 and spacing of 20, each cell takes 220
            // and 100 is left; since 100 is between 44 (20%) and 209 (95%), the width stays 200.
            val extraW: Double = ((screenW - menuW) % itemCellW).toDouble()
            val itemCellWD: Double = itemCellW.toDouble()
            var variant: Double
            if (extraW > itemCellWD * 0.95) {
                // A leftover above 95% of a cell widens the cells by 5%. For example, a leftover
                // of 215 turns a width of 200 into 210.
                variant = 1.05
            } else {
                if (extraW >= itemCellWD * 0.2) {
                    return itemWidth
                }

                // A leftover below 20% of a cell shrinks the cells by 10%. For example, a leftover
                // of 10 turns a width of 200 into 180.
                variant = 0.9
            }

            itemWidth = (itemWidth.toDouble() * variant).toInt()
        }

        return itemWidth
    }

    open val gridSpanCount: Int
        get() = 2

    /**
     * On tablets the size is returned unchanged.
     */
    open fun fitCellSize(originWidth: Int, originHeight: Int): Point {
        if (ScreenUtils.isTablet()) {
            return Point(originWidth, originHeight)
        } else {
            val screenSize = ScreenUtils.getScreenSize(this.context)
            val maxWidth = Math.min(screenSize.x, screenSize.y)
            // Two cells plus four spacings must fit across the shorter screen side. For example,
            // with a side of 1080 and spacing of 20, the cap is (1080-80)/2=500.
            val width = Math.min(originWidth, (maxWidth - this.cellSpacing * 4) / 2)
            // Keeps the aspect ratio using integer division. For example, 600x800 capped to a
            // width of 500 gives a height of 666.
            val height = originHeight * width / originWidth
            return Point(width, height)
        }
    }

    open val cellSpacing: Int
        get() = this.context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)

    open val gridEdgePadding: Int
        get() = this.resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)

    val recyclerState: Parcelable?
        get() {
            val layoutManager = this.itemsRecycler.layoutManager
            // Returns null when no layout manager is set; otherwise returns the manager's saved
            // scroll state.
            return if (layoutManager == null) null else layoutManager.onSaveInstanceState()
        }

    fun showAllNewspapers(newspapers: List<HubItemView<*>>, baseUrl: String, recyclerState: Parcelable?) {
        this.showNewspapers(newspapers, baseUrl, recyclerState, FilterMode.All)
    }

    open fun showNewspapers(newspapers: List<HubItemView<*>>, baseUrl: String, recyclerState: Parcelable?, mode: FilterMode) {
        // The adapter is filled and attached before the saved state is restored, so the restored
        // position applies to the new items.
        val adapter: StorageSettings = this.createAdapter(baseUrl, this.fitCellSize(this.getCellWidth(), this.cellHeight), mode)
        adapter.submitList(newspapers)
        this.itemsRecycler.adapter = adapter
        val layoutManager = this.itemsRecycler.layoutManager
        if (layoutManager != null) {
            layoutManager.onRestoreInstanceState(recyclerState)
        }

    }

    open fun createAdapter(baseUrl: String?, pageSize: Point, filterMode: FilterMode?): StorageSettings {
        val settings = StorageSettings(baseUrl, pageSize, true, this.subscription, filterMode, null, null, 96)
        settings.haveIssues = this.haveIssues
        settings.linkedService = this.linkedService
        return settings
    }

    companion object {
        @JvmStatic
        fun notifyFirstItemsVisible(recyclerView: PublicationsSectionView, carousel: RecyclerView) {
            val pos: Int = LoadingStatusBinder.findFirstVisiblePosition(carousel)
            // Only a first visible position from 0 to 4 notifies the listener; -1, meaning nothing
            // is visible, does not.
            if (pos >= 0 && pos < 5) {
                val listener = recyclerView.scrollListener
                if (listener != null) {
                    listener.onVisible(recyclerView)
                }

            }
        }
    }

    interface ScrollListener {
        fun onVisible(view: PublicationsSectionView)
    }
}
