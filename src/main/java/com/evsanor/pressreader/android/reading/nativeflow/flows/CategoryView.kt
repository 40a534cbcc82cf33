/*
 * Builds the screen for one home-feed section: a collapsing app-bar header above a RecyclerView
 * fed by a CategoryFeed. The feed is cached in an activity-scoped DataViewModel keyed by section
 * id, so a later CategoryView for the same section reuses and resets it instead of building a new
 * one. The constructor does all the wiring in one pass: header visibility, theme tints, a one-shot
 * layout listener that measures the title's offset, and then the adapter. While the list scrolls,
 * a nested listener writes the first visible article back into the same view model under the
 * section id.
 */
package com.evsanor.pressreader.android.reading.nativeflow.flows

import android.app.Activity
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bdfm.bdmag.android.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController
import app.di.AppComponent4
import app.feed.AppBarOffsetListener
import app.feed.BindingConsumer
import app.feed.CategoryRefresher
import app.feed.FlowBlockListener
import app.reading2.PageSelector
import pdf.odyssey.PdfDocumentController
import app.viewmodel.DataViewModel
import app.feed2.CategoryFeed
import app.collections.BaseFlowAdapter
import app.home2.ViewUtils
import app.article.card.HomeFeedSectionHeaderViewHolder.SectionStyles
import events.AppEvents
import api.CallbackAdapter
import app.publications2.ViewClickListener
import io.reactivex.android.schedulers.AndroidSchedulers
import app.ui.menu.MenuNavItem

class CategoryView constructor(
        val smartFlowView: NativeSmartFlow,
        listener: FlowBlockListener,
        pdf: PdfDocumentController,
        articlePreviewLayoutManager: PageSelector,
        val service: Service,
        val section: HomeFeedSection,
        val category: String) : FlowBlockListView(smartFlowView, ArticleHtmlController.ViewMode.Category, listener, pdf, articlePreviewLayoutManager){
    @JvmField val dataProvider: CategoryFeed
    @JvmField var followMenuEnabled = false
    @JvmField val titleHolder: LinearLayout
    /**
     * Scoped to the hosting activity, so its cached feeds and remembered items outlive this view;
     * the context must be an AppCompatActivity or the cast throws.
     */
    @JvmField val categoryViewModel: DataViewModel = ViewModelProvider(context as AppCompatActivity).get(DataViewModel::class.java)

    companion object {
        const val DEFAULT_INDEX = 0
    }

    init {
        // Reuse the data provider cached for this section, if any
        val reusedProvider = categoryViewModel.items[section.sectionId]
        if(reusedProvider != null) {
            // Any object cached under this section id must be a CategoryFeed, or this cast throws
            // ClassCastException.
            dataProvider = reusedProvider as CategoryFeed
            // A reused feed is reset before the adapter below is built on it.
            dataProvider.reset()
        } else {
            dataProvider = CategoryFeed(service, section, category)
            categoryViewModel.items.put(section.sectionId, dataProvider)
        }


        hidePositionText()

        val icon = findViewById<ImageView>(R.id.iv_icon)
        val search = findViewById<ImageView>(R.id.search)
        val mainTitle = findViewById<TextView>(R.id.tv_title)
        this.titleHolder = findViewById(R.id.title_holder)
        val subtitle = findViewById<TextView>(R.id.tv_subtitle)
        val header = findViewById<View>(R.id.category_header_holder)

        // The search icon is hidden or shown on every construction, so a reused layout never keeps
        // a stale visibility.
        if (AppComponent4.getInstance().pageCache.shouldHideSearchIcon(context, smartFlowView))
            search.visibility = View.GONE
        else
            search.visibility = View.VISIBLE

        searchView.visibility = View.GONE

        val appBar: AppBarLayout = findViewById(R.id.article_flow_appbar)
        val collapsingToolbarLayout: CollapsingToolbarLayout = findViewById(R.id.article_flow_collapsing_toolbar_layout)
        val params = collapsingToolbarLayout.layoutParams as AppBarLayout.LayoutParams
        val followChannelButton: Button = findViewById(R.id.follow_button)
        val extender: View = findViewById(R.id.toolbar_extender)
        extender.visibility = View.GONE
        if (dataProvider.hasSortOrder()) {
            followChannelButton.visibility = View.VISIBLE
            followChannelButton.visibility = View.GONE
            disposables.add(AppEvents.getInstance().connected.observeOn(AndroidSchedulers.mainThread()).subscribe(BindingConsumer(AppEvents.getInstance(), this, followChannelButton)))
        }

        setTitleText(null, null)
        // The toolbar scrolls away with the list until it reaches its collapsed height, and on
        // release it snaps fully open or fully collapsed.
        params.scrollFlags = (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP)
        menuButton.visibility = View.VISIBLE
        header.visibility = View.VISIBLE

        // Screen positions are only valid after layout, so the title-to-button offset is measured
        // in the first global layout pass.
        titleHolder.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                titleHolder.pivotX = 0f
                titleHolder.pivotY = titleHolder.height / 2f
                val titleRectangle = ViewUtils.getRectOnScreen(titleHolder, context as Activity)
                val buttonRectangle = ViewUtils.getRectOnScreen(homeButton, context as Activity)
                // For example, a title left edge at 180 px and a home button right edge at 144 px
                // give an offset of 36 px for the app-bar offset listener.
                val offsetXDelta = titleRectangle.left - buttonRectangle.right
                appBar.addOnOffsetChangedListener(AppBarOffsetListener(appBar, offsetXDelta, this@CategoryView, followChannelButton))
                // Removing the listener after its first run keeps each layout pass from adding yet
                // another offset listener to the app bar.
                titleHolder.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        val typedValue = TypedValue()
        // With resolveRefs true, typedValue.data holds the resolved color, which is read before
        // the next resolve overwrites the same TypedValue.
        context.theme.resolveAttribute(R.attr.feedCardBackground, typedValue, true)
        appBar.setBackgroundColor(typedValue.data)

        // The same navigation color tints all three header icons.
        context.theme.resolveAttribute(R.attr.navigationIconColor, typedValue, true)
        homeButton.drawable.setTint(typedValue.data)
        menuButton.drawable.setTint(typedValue.data)
        search.drawable.setTint(typedValue.data)

        val iconRes = SectionStyles.iconForSection(section.type, section.name)
        // The section icon appears only when a style icon exists for the section and the feed has
        // no sort order; otherwise the icon slot is removed from layout.
        if (iconRes != null && !dataProvider.hasSortOrder()) {
          icon.setImageResource(iconRes)
          icon.setVisibility(View.VISIBLE)
          icon.getDrawable().setTint(SectionStyles.colorForSection(section.name, context))
        } else {
          icon.setVisibility(View.GONE)
        }
         mainTitle.text = section.title
        // The subtitle appears only when the feed reports a locale country, and it is hidden
        // otherwise so no empty line takes up space.
        if (dataProvider.localeCountry != null) {
            subtitle.visibility = View.VISIBLE
            subtitle.text = dataProvider.localeCountry
        } else {
            subtitle.visibility = View.GONE
        }

        // Clearing both scrims leaves the app bar background set above visible while the toolbar
        // collapses.
        collapsingToolbarLayout.setContentScrim(null)
        collapsingToolbarLayout.setStatusBarScrim(null)

        val adapter = BaseFlowAdapter(dataProvider, flowListener, pdfController, imageLoader, mode, true, CategoryRefresher(this, 0))
        this.adapter = adapter

        // The adapter is stored on this view before the scroll tracker is added, because the
        // tracker reads articles through view.adapter.
        recyclerView.adapter = adapter
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
        recyclerView.addOnScrollListener(FirstVisibleItemTracker(layoutManager, this))
    }

    override fun getMenuNavItems(): ArrayList<MenuNavItem> {
        val items = super.getMenuNavItems()
        // The follow entry needs the menu flag, a sortable feed and a non-null sort order all at
        // once; otherwise the base items are returned unchanged.
        if (followMenuEnabled && dataProvider.hasSortOrder() && dataProvider.sortOrder != null) {
            items.add(MenuNavItem(0,
                    R.drawable.ic_follow_boxed,
                    resources.getString(R.string.follow),
                    null,
                    CallbackAdapter(AppEvents.getInstance(), this, false)))
        }
        return items
    }

    override fun setBackButton(drawableId: Int, issue: Boolean, enable: Boolean, listener: View.OnClickListener?) {
        backEnabled = enable
        homeButton.setImageResource(drawableId)
        homeButton.setOnClickListener(listener)
        // A view keeps only its last click listener, so the registered handler is the
        // ViewClickListener built around the given listener and this view.
        homeButton.setOnClickListener(ViewClickListener(listener, this))
    }

    // Remembers the first visible item of this section while scrolling
    private class FirstVisibleItemTracker constructor(private val manager: LinearLayoutManager?, private val view: CategoryView) : RecyclerView.OnScrollListener() {
        /**
         * Runs on every scroll event, so the section's remembered item always tracks the newest
         * first visible row.
         */
        override fun onScrolled( recyclerView: RecyclerView,  dx: Int,  dy: Int) {
            // A missing layout manager falls back to index 0, while an empty list makes
            // findFirstVisibleItemPosition return -1, which is skipped below.
            val index = manager?.findFirstVisibleItemPosition() ?: 0
            if (index != -1) {
                val item = view.adapter.getArticleAt(index)
                // Only a non-null article is stored, replacing the previous entry for this section
                // id.
                if (item != null) view.categoryViewModel.lookup.put(view.section.sectionId, item)
            }
        }
    }
}
