/*
 * Shows an issue's articles as a scrolling text-mode feed, with a bottom toolbar and an animated
 * page preview. The init block inflates and wires the toolbar, fills the title row, and attaches a
 * BaseFlowAdapter plus a scroll listener. The scroll listener uses getArticleFromPosition2 and
 * updatePagePreview to keep the preview on the first visible article. After data arrives,
 * updateEmptyState switches between the placeholder text and the list, and refreshes the
 * translation badge through updateTranslationState. It can also scroll to the current page, and it
 * consumes the provider's reloadRequired flag to call reloadArticles. Toolbar taps and adapter
 * callbacks are handed to FeedClickListener and FeedCallback with numeric indices.
 */
package com.evsanor.pressreader.android.reading.nativeflow.flows

import actions.ArticleActionListener
import app.collections.BaseFlowAdapter
import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.article2.Article
import app.items.ArticleItem
import app.items.HomeFeedSectionGroupItem
import app.items.ListItem
import com.bdfm.bdmag.android.R
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.reading.nativeflow.ArticleContextPopup
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow
import com.evsanor.pressreader.android.reading.nativeflow.TranslationBadgeView
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController
import app.common.Result
import app.di.AppComponent4 as AppComponent
import app.collections.ui2.TranslationLanguagePicker
import bus.EventBus
import app.events2.ToolbarEvent
import app.feed.FeedController as FeedCallback
import app.feed.FeedClickListener
import app.feed.FlowBlockListener
import app.feed.CallbackDispatcher as WrapperDialogListener
import flow.ArticleEntry
import flowentries.CompositeFlowEntry
import app.feed2.LibraryHomeFeed
import app.publications2.ViewClickListener
import pdf.odyssey.PdfDocumentController
import app.reading2.PageSelector
import services.ServiceHolder
import resources.TranslationLanguages
import translationsettings.TranslationType
import app.navigation.BaseNavigator.RouterLookup as ActivityHelper
import app.article.card.FeedViewHolderFactory
import java.util.Locale

/**
 * The constructor takes collaborators rather than the standard Context/AttributeSet pair, so this
 * view cannot be inflated from XML and lint's ViewConstructor check is silenced;
 * pdfDocumentController feeds the page preview while pdf goes to the superclass.
 */
@SuppressLint("ViewConstructor")
class TextViewFeedView(
    val dataProvider: LibraryHomeFeed,
    val smartFlowView: NativeSmartFlow,
    val listener: FlowBlockListener,
    val pdfDocumentController: PdfDocumentController,
    val textViewListener: TextViewListener,
    pdf: PdfDocumentController,
    articlePreviewLayoutManager: PageSelector
) : FlowBlockListView(smartFlowView, ArticleHtmlController.ViewMode.TextView, listener, pdf, articlePreviewLayoutManager) {

    interface TextViewListener

    /**
     * The popup is built against the activity found from this view's context, with the remaining
     * collaborators left null apart from the ServiceHolder lookup.
     */
    private val contextPopup = ArticleContextPopup(
        ActivityHelper.findActivity(context),
        null, null,
        ServiceHolder.get(),
        null
    ).apply {
        // Every article action, whatever the article or view passed in, opens the translation
        // language picker.
        actionListener = object : ArticleActionListener {
            override fun onArticleAction(article: Article, view: View) {
                showTranslationInfoDialog()
            }
        }
    }

    @JvmField val translationBadgeView: TranslationBadgeView
    private val currentPositionTitle: TextView
    private val pagePreview: AnimatedPagePreview

    /** The popup of the "more" button (tools_more), made on first use. */
    val translationPopup by lazy { app.translation.TranslationPopupWindow(context) }

    init {
        // Inflated with attachToRoot false so the toolbar root itself is returned and can be
        // searched for its own buttons before and after it is added.
        val toolbarExtender = LayoutInflater.from(context).inflate(R.layout.bottom_bar_tools_and_preview, this, false)
        addView(toolbarExtender)

        translationBadgeView = toolbarExtender.findViewById<TranslationBadgeView>(R.id.translation_badge_view).also {
            it.setMode(TranslationBadgeView.BadgeMode.AUTO_TRANSLATION)
        }

        // These lookups go through this view rather than toolbarExtender, so they find views from
        // the superclass layout.
        val mastheadView =
            findViewById<ImageView>(R.id.toolbar_spinner_masthead)
        val titleView =
            findViewById<TextView>(R.id.toolbar_spinner)
        currentPositionTitle = findViewById(R.id.title_current_position)

        val categoryHeader: View =
            findViewById(R.id.category_header_holder)

        val toolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.article_flow_collapsing_toolbar_layout)
        val tocButton = findViewById<ImageView>(R.id.toolbar_menu_toc).also {
            it.setOnClickListener(FeedClickListener(this, 0))
        }

        // The catalog item is looked up once at setup to choose the icon; if that lookup gave
        // null, each click retries it, and a click does nothing while it stays null.
        val favoriteButton: ImageView = toolbarExtender.findViewById<ImageView>(R.id.tools_favorite).also { favoriteBtn ->
            var newspaper = getNewspaper()

            favoriteBtn.setImageResource(
                if (newspaper?.isHighlighted == true) R.drawable.ic_favorite_white
                else R.drawable.ic_favorite_empty_white
            )

            favoriteBtn.setOnClickListener {
                if (newspaper == null) {
                    newspaper = getNewspaper()
                }
                val item = newspaper
                if (item != null) {
                    // Toggles the highlight flag, mirrors it in the icon, and then posts a
                    // Favorites ToolbarEvent on the shared relay.
                    item.isHighlighted = !item.isHighlighted
                    if (item.isHighlighted) {
                        favoriteBtn.setImageResource(R.drawable.ic_favorite_white)
                    } else {
                        favoriteBtn.setImageResource(R.drawable.ic_favorite_empty_white)
                    }
                    val eventBus = EventBus.instance
                    val event = ToolbarEvent(ToolbarEvent.ToolbarButton.Favorites)
                    eventBus.relay.post(event)
                }
            }
        }
        val headphones = toolbarExtender.findViewById<View>(R.id.tools_listen).also {
            it.setOnClickListener(FeedClickListener(this, 1))
        }

        pagePreview = toolbarExtender.findViewById<AnimatedPagePreview>(R.id.page_preview).also {
            it.setPdfDocumentController(pdfDocumentController)
            it.setOnClickListener(FeedClickListener(this, 2))
        }

        updateSearchVisibility()
        searchView.visibility = View.GONE
        categoryHeader.visibility = View.VISIBLE
        tocButton.visibility = View.VISIBLE
        menuNav.visibility = View.GONE
        // The listen button shows only when isListenEnabled reports true.
        headphones.visibility = if (isListenEnabled()) View.VISIBLE else View.GONE

        val coreAppResources = AppComponent.getInstance()
        // The favorite button requires both the favourites feature flag and an empty service list
        // from the service manager.
        favoriteButton.visibility =
            if (coreAppResources.getAppSettings().featureFlags.isFavouriteEnabled && coreAppResources.getServiceManager().getServices().isEmpty()) View.VISIBLE else View.GONE

        findViewById<View>(R.id.toolbar_extender).visibility = View.GONE

        // A white masthead file on disk replaces the text title; without it, the library item's
        // title is shown instead.
        if (dataProvider.layout.libraryItem.whiteMastheadDir.exists()) {
            mastheadView.setImageBitmap(BitmapFactory.decodeFile(dataProvider.layout.libraryItem.whiteMastheadDir.absolutePath))
            mastheadView.visibility = View.VISIBLE
            titleView.visibility = View.GONE
        } else {
            mastheadView.visibility = View.GONE

            titleView.text = dataProvider.layout.libraryItem.title
            titleView.visibility = View.VISIBLE
        }


        // The text is either the formatted issue date alone or "date · page text". For example,
        // currentPageNumber 3 reads pages[2] and formats that page's number with pageCount.
        currentPositionTitle.text = dataProvider.libraryItem.let { libraryItem ->
            val date = libraryItem.formatIssueDate(resources.getString(R.string.date_format_1), Locale.getDefault())

            val title = libraryItem.articles?.let {
                // currentPageNumber is 1-based while pages is 0-based, so page 1 reads pages[0]; a
                // currentPageNumber of 0 or above the page count falls back to the date alone.
                it.pages.getOrNull(libraryItem.currentPageNumber - 1)?.let { page ->
                    context.getString(R.string.title_page).let { s ->
                        "%s · %s".format(
                            date,
                            s.format(page.pageNumber, libraryItem.pageCount)
                        )
                    }
                }
            } ?: date
            title
        }
        currentPositionTitle.visibility = View.VISIBLE

        // Translation counts as on when the library item is not searchable and the TEXT_VIEW type
        // is enabled in the translation settings. The more and translate buttons then show while
        // the font button hides, and the reverse otherwise.
        val isTranslated =
            !dataProvider.libraryItem.isSearchable && coreAppResources.translationManager.settings
                .enabledTypes[TranslationType.TEXT_VIEW] == true
        // Each lookup uses a safe call, so a layout lacking one of these buttons is skipped
        // instead of failing.
        toolbarExtender.findViewById<View>(R.id.tools_more)?.visibility =
            if (isTranslated) View.VISIBLE else View.GONE
        toolbarExtender.findViewById<View>(R.id.tools_font)?.visibility =
            if (isTranslated) View.GONE else View.VISIBLE
        toolbarExtender.findViewById<View>(R.id.tools_translate)?.visibility =
            if (isTranslated) View.VISIBLE else View.GONE
        toolbarExtender.findViewById<View>(R.id.tools_font)?.setOnClickListener(FeedClickListener(this, 3))
        toolbarExtender.findViewById<View>(R.id.tools_translate)?.setOnClickListener(FeedClickListener(this, 4))
        toolbarExtender.findViewById<View>(R.id.tools_more)?.setOnClickListener(FeedClickListener(this, 5))

        // Clearing both scrims means the collapsing toolbar draws nothing over the content or the
        // status bar as it collapses.
        toolbarLayout.apply {
            contentScrim = null
            statusBarScrim = null
        }

        // Built from the superclass's flowListener, pdfController, imageLoader and mode, and
        // stored in adapter before being attached so later helpers read the same instance.
        adapter = BaseFlowAdapter(
            dataProvider,
            FeedViewHolderFactory(),
            flowListener,
            pdfController,
            imageLoader,
            mode,
            true,
            FeedCallback(this, 0),
            FeedCallback(this, 1),
            null
        )
        recyclerView.adapter = adapter

        // On each scroll state change, the first visible row is compared with the last one
        // handled, and the signed difference goes to updatePagePreview. For example, moving from
        // row 4 to row 7 passes 3, which counts as forward.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var previousPosition = 0
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val layoutManager = (this@TextViewFeedView.recyclerView.layoutManager) as LinearLayoutManager
                val firstVisible = layoutManager.findFirstVisibleItemPosition()
                // When the row yields no article, previousPosition is left unchanged, so the next
                // move is measured from the last row that had one.
                val article = getArticleFromPosition2(firstVisible) ?: return
                if(previousPosition != firstVisible) {
                    updatePagePreview(firstVisible - previousPosition, article)
                    previousPosition = firstVisible
                }
            }
        })

        recyclerView.run {
            // Only the bottom padding is replaced, taken from a dimension resource; the other
            // three sides keep their current values.
            setPadding(paddingLeft, paddingTop, paddingRight, this@TextViewFeedView.context.resources.getDimensionPixelOffset(R.dimen.text_view_feed_padding_bottom))
        }
    }

    /**
     * Finds the catalog entry matching the library item's cid; the result may be null.
     */
    private fun getNewspaper(): CatalogItem? {
        return AppComponent.getInstance().getCatalogManager().findById(dataProvider.layout.libraryItem.cid)
    }

    /**
     * Returns null for a position outside 0 until items.size. ArticleEntry rows give their item's
     * article, and CompositeFlowEntry rows give the first section's article. Other rows are
     * resolved by their item type.
     */
    fun getArticleFromPosition2(position: Int): Article? {
        var article: Article? = null
        if(adapter.items.size > position && position >= 0) {
            val entry = adapter.items[position]
            when {
                entry is ArticleEntry -> {
                    val item = entry.item
                    article = (item as ArticleItem).article
                }
                entry is CompositeFlowEntry -> {
                    val item = entry.item
                    article = (item as HomeFeedSectionGroupItem).sections.first().article
                }
                // A null entry yields no article.
                entry == null -> {
                    article = null
                }
                entry != null -> {
                    when(val item = entry.item) {
                        // list rows carry no article, so the next row is used
                        is ListItem -> {
                            // The recursion moves down one row at a time and stops at the first
                            // row with an article or at the end of the list.
                            article = getArticleFromPosition2(position + 1)
                        }
                        is ArticleItem -> {
                            article = item.article
                        }
                        else -> {
                            article = null
                        }
                    }
                }
            }
        }
        return article
    }

    /**
     * Loads the preview image for the article's page, using the issue's image URL and the service
     * found from the library item's serviceName. It does nothing when the article has no issue.
     */
    fun updatePagePreview(delta: Int, article: Article) {

        val issue = article.issue

        if(issue == null) {
            return
        }

        // The sign of delta chooses the direction, and a delta of 0 passes false as the last
        // argument, as happens when updateEmptyState jumps to the current page.
        val noChange = delta == 0
        val forward = delta > 0

        pagePreview.loadPreview(article, issue.getImageUrl(
            AppComponent.getInstance().getServiceManager().findService(
                issue.libraryItem?.serviceName),
            article.page.pageNumber
        ),
            forward, !noChange)
    }

    /**
     * The badge state is always applied. It stays clickable only when the translate feature flag
     * is on, the state is Success and a language is given; every other case clears the listener.
     */
    fun updateTranslationBadge(state: Result<Boolean>, language: TranslationLanguages.Language?) {

        translationBadgeView.updateState(state)

        if (AppComponent.getInstance().getAppSettings().featureFlags.isTranslateEnabled && state is Result.Success) {
            if(language != null) {
                translationBadgeView.setOnClickListener(
                    ViewClickListener(this, language)
                )
            } else {
                translationBadgeView.setOnClickListener(null)

            }
        } else {
            translationBadgeView.setOnClickListener(null)
        }
    }

    /**
     * Returns true when every row's view type is 12 or 6, which includes an adapter with no rows.
     */
    fun hasOnlyPlaceholders(): Boolean {
        val itemCount = adapter.itemCount
        for (position in 0 until itemCount) {
            val itemViewType = adapter.getItemViewType(position)
            if (itemViewType != 12 && itemViewType != 6) {
                return false
            }
        }
        return true
    }

    /**
     * Shows either the half-empty message or the list, never both, then updates the translation
     * badge to match.
     */
    fun updateEmptyState(scrollToCurrentPage: Boolean) {
        val onlyPlaceholders = hasOnlyPlaceholders()
        val view = findViewById<TextView>(R.id.empty_data_placeholder)
        view.setText(R.string.newsfeed_recommended_card_halfempty)
        view.visibility = if(onlyPlaceholders) {
            View.VISIBLE
        } else {
            View.GONE
        }
        recyclerView.visibility = if(!onlyPlaceholders) {
            View.VISIBLE
        } else {
            View.GONE
        }

        updateTranslationState(onlyPlaceholders)

        val loadedArticles = dataProvider.loadedArticles
        // Matches a loaded article whose page number equals the library item's current page number
        // and takes the first such article.
        val article = loadedArticles.firstOrNull {it.page.pageNumber == dataProvider.libraryItem.currentPageNumber}

        if(article != null && scrollToCurrentPage) {
            val layoutManager = (recyclerView.layoutManager) as LinearLayoutManager
            val position = adapter.indexOfArticle(article)
            layoutManager.scrollToPositionWithOffset(position, DEFAULT_OFFSET)
            // DEFAULT_OFFSET is 0, so the preview loads with the no-change flag rather than a
            // direction.
            updatePagePreview(DEFAULT_OFFSET, article)
        }

        if (!onlyPlaceholders) {
            val provider = dataProvider

            val reloadRequired = provider.reloadRequired

            // The flag is cleared before reloading, so each setting of reloadRequired triggers one
            // reload, and only once real rows exist.
            provider.reloadRequired = false

            if(reloadRequired) {
                reloadArticles(FeedCallback(this, 2))
            }
        }
    }

    /**
     * The badge shows Loading while an active language exists, since the reloaded items may be
     * translated; otherwise it is reset to Idle.
     */
    fun reloadArticles(callback: Runnable) {
        adapter.reset()
        adapter.onLoaded = callback
        // reset() runs before load(true) so the reloaded items replace, rather than add to, the
        // old ones; onLoaded is set first so it is in place when loading completes.
        adapter.load(true)

        if(dataProvider.getActiveLanguage() != null) {
            updateTranslationBadge(Result.Loading(false), null)
        } else {
            updateTranslationBadge(Result.Idle(), null)
        }
    }

    fun showTranslationInfoDialog() {
        val active = dataProvider.getActiveLanguage()
        val current = dataProvider.getCurrentLanguage()
        // An extra option is offered only when an active language differs from the current one. It
        // reuses the current language's code with the "show original" label appended and an empty
        // string array.
        val originalOption: TranslationLanguages.Language? = if (active != null && active != current) {
            TranslationLanguages.Language(
                current.code,
                current.name + String.format(" (%s)", context.getString(R.string.show_original)),
                arrayOf<String>()
            )
        } else {null}

        TranslationLanguagePicker(context, originalOption).apply {
            this.themeRes = R.style.Theme_Reader_Info_Dialog_Alert
            this.contentType = this@TextViewFeedView.mode
            this.library = dataProvider.libraryItem
            // The dialog listener receives the current language alongside this view.
            this.listener = WrapperDialogListener(this@TextViewFeedView, current)
        }.showLanguagePicker()
    }

    /**
     * The badge is Idle when the active and current languages are equal, including when both are
     * null. It is Success with the active language only when they differ, a language is active and
     * the list holds real rows.
     */
    fun updateTranslationState(onlyPlaceholders: Boolean) {
        val active = dataProvider.getActiveLanguage()

        if(active == dataProvider.getCurrentLanguage()) {
            updateTranslationBadge(Result.Idle(), null)
        } else if(active != null && !onlyPlaceholders) {
            updateTranslationBadge(Result.Success(true), active)
        } else {
            updateTranslationBadge(Result.Idle(), null)
        }
    }

    /** The first visible row of the list, or RecyclerView.NO_POSITION when none is visible. */
    fun getCurrentPosition(): Int =
        (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

    /** Brings the given row to the top of the list; NO_POSITION leaves the list where it is. */
    fun restorePosition(position: Int) {
        if (position != RecyclerView.NO_POSITION) {
            (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, DEFAULT_OFFSET)
        }
    }

    /**
     * Supplies the toolbar layout resource that the superclass inflates for this view.
     */
    override fun getToolbarViewId(): Int {
        return R.layout.text_view_feed_toolbar
    }

    companion object {
        /**
         * Zero, used both as the pixel offset when scrolling a row to the top and as the delta
         * passed to updatePagePreview.
         */
        const val DEFAULT_OFFSET = 0
    }

}
