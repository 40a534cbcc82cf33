/*
 * Shows articles as a horizontally paged RecyclerView whose toolbars, tools block, navigation
 * buttons and animated page preview follow the article on screen. bindArticle installs a fresh
 * ArticlesAdapter with a pager snap listener, and each settled swipe calls showArticle to refresh
 * the controls for the new position. LiveData from the view model drives updateArticles,
 * bindArticle, setAdapterService and the translation badge. The first details view bound through
 * builder becomes currentArticleView, and showArticle does nothing until that view exists. After
 * the service arrives, updateArticles puts only the current article in the list.
 */
package com.evsanor.pressreader.android.reading.nativeflow.articlesview

import app.ads.AdvertisementViewBuilder
import android.content.Context
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.recyclerview.widget.PagerSnapHelper
import app.article.ArticleScreenController
import app.article.ArticleToolsListener
import app.articles.ArticleDetailsHost
import app.articles.ArticlesAdapter
import app.articles.ArticlesViewModel
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import com.evsanor.pressreader.android.reading.simple.ArticleLayoutBase
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController
import app.common.NetworkUtils
import app.common.Result
import app.di.AppComponent4
import pdf.odyssey.PdfDocumentController
import resources.TranslationLanguages
import app.article2.Article
import app.navigation.BaseNavigator
import app.share.ArticleShareHelper
import snap.SnapPositionListener
import translation.DetailsSource

/**
 * A FrameLayout that inflates articles_view; forcePopupArticleDetailsView makes builder create
 * PopupArticleDetailsView pages instead of plain ArticleDetailsView pages.
 */
class ArticlesView(
    context: Context,
    private val lifecycleOwner: LifecycleOwner,
    @JvmField val viewModel: ArticlesViewModel,
    @JvmField val advertisementViewBuilder: AdvertisementViewBuilder,
    private val forcePopupArticleDetailsView: Boolean = false
) : FrameLayout(context, null) {

    companion object {
        /**
         * Used as the snap listener's starting offset when the opened article is not in the view
         * model's list.
         */
        const val DEFAULT_POSITION = 0

        /** The view model's service arrived: the same steps as the service observer of init. */
        @JvmStatic
        fun onServiceLoaded(view: ArticlesView, service: Service) {
            view.service = service
            view.serviceReady = true
            // Clearing the current view lets the next bound page become current in onViewBound,
            // which then posts showArticle for it.
            view.currentArticleView = null
            view.setAdapterService(service)
        }
    }

    /**
     * Passed to each new adapter and to showArticle, where TextView mode enables the translation
     * lookup and, offline, Profile, TopNews and TextView hide the page preview.
     */
    var mode: ArticleHtmlController.ViewMode = ArticleHtmlController.ViewMode.TopNews
    /**
     * scrollWhen sets this to true; nothing in this class sets it back to false.
     */
    @JvmField var navigating = true
    /** While true, page swipes are not handled (for example during programmatic scrolling). */
    @JvmField var ignorePageChanges = false
    private val detailsLoader = AppComponent4.instance.sessionStore.translationResolver

    val topToolbar: Toolbar
    @JvmField val bottomToolbar: View
    val articleToolsBlock: ArticleToolsBlock
    val animatedPagePreview: AnimatedPagePreview
    @JvmField val articlesViewList: RecyclerView
    /**
     * Assigned only by onViewBound, and only while it is null; cleared whenever a service arrives.
     */
    var currentArticleView: ArticleDetailsView? = null
        private set
    /** The details view of the page the last swipe came to rest on. */
    @JvmField var selectedArticleView: ArticleDetailsView? = null

    var onArticleSelectedListener: OnArticleSelectedListener? = null
    var listener: ArticleDetailsView.ArticleListener? = null
    var currentArticle: Article? = null
    var currentArticlePosition: Int = 0
    var pdfDocumentController: PdfDocumentController? = null

    /**
     * Forwarded to articleToolsBlock.bindArticle on every showArticle call.
     */
    private var onlineFeed: Boolean = false
    var service: Service? = null
    /**
     * Set by bindArticle; showArticle applies postTranslation only while the article shown has
     * this id.
     */
    var openedArticleId: String? = null
    var explicitHashtag: String? = null
    var postTranslation: TranslationLanguages.Language? = null

    /**
     * Taken from the issue layout's isRtl in bindArticle; it sets the layout manager's direction
     * and swaps which checks enable the previous and next buttons.
     */
    @JvmField var reverseLayout = false
    var newspaperMode: Boolean = false
    /**
     * Set when a service arrives and never reset here; from then on updateArticles shows only the
     * current article and forces the adapter's reverse flag to true.
     */
    private var serviceReady = false

    private val nextMenuItem: MenuItem
    private val previousMenuItem: MenuItem

    init {
        LayoutInflater.from(context).inflate(R.layout.articles_view, this)
        articlesViewList = findViewById(R.id.articles)
        topToolbar = findViewById(R.id.toolbar)
        bottomToolbar = findViewById(R.id.bottom_toolbar)
        articleToolsBlock = findViewById(R.id.article_tools_block)
        animatedPagePreview = findViewById(R.id.page_preview)

        topToolbar.inflateMenu(R.menu.article_menu)
        val menu = topToolbar.menu

        val nextItem = menu.findItem(R.id.toolbar_btn_next)
        (nextItem.actionView as ImageView).setImageDrawable(nextItem.icon)
        // Scrolls one position forward from the first visible item, and only when hasNextArticle
        // holds for that item.
        nextItem.actionView?.setOnClickListener { scrollWhen({ hasNextArticle(it) }, 1) }
        nextMenuItem = nextItem

        val previousItem = menu.findItem(R.id.toolbar_btn_prev)
        (previousItem.actionView as ImageView).setImageDrawable(previousItem.icon)
        previousItem.actionView?.setOnClickListener { scrollWhen({ hasPreviousArticle(it) }, -1) }
        previousMenuItem = previousItem

        // These observers deliver only while lifecycleOwner is active; article lists that arrive
        // before bindArticle has set an adapter are dropped by updateArticles.
        viewModel.articles.observe(lifecycleOwner) { updateArticles(it) }
        viewModel.article.observe(lifecycleOwner) { bindArticle(it) }
        viewModel.service.observe(lifecycleOwner) {
            service = it
            serviceReady = true
            currentArticleView = null

            setAdapterService(it)
        }
        viewModel.translationBadge.observe(lifecycleOwner) { setTranslationBadge(it) }
    }

    /**
     * Shared by every adapter bindArticle creates; each page takes newspaperMode, the PDF
     * controller, hashtag and listener as they are when it is created, so later changes do not
     * reach pages that already exist.
     */
    val builder: ArticleDetailsHost = object : ArticleDetailsHost() {
        override fun createView(): ArticleDetailsView {
            val view = if (forcePopupArticleDetailsView) {
                ArticleDetailsView.PopupArticleDetailsView(context, null, topToolbar, bottomToolbar, lifecycleOwner)
            } else {
                ArticleDetailsView(context, null, topToolbar, bottomToolbar, lifecycleOwner)
            }
            view.setNewspaperMode(newspaperMode)
            view.setPdfController(pdfDocumentController)
            view.setExplicitHashtag(explicitHashtag)
            view.setPdfController(pdfDocumentController)
            view.setListener(listener)
            return view
        }

        override fun onViewBound(view: View, position: Int) {
            // With 10 feed items, binding position 7, 8 or 9 reloads the feed adapter. It is posted so
            // the load does not run during the bind pass.
            val feedLoader = viewModel.feedLoader
            // Request more items once one of the last three positions is bound
            if (feedLoader != null && position >= feedLoader.feed.items.size - 3) {
                view.post { feedLoader.reload() }
            }
            // offset and index are both the bound position, so showArticle sees a distance of 0
            // and loads the preview with its last flag false.
            if (currentArticleView == null) {
                currentArticleView = view as ArticleDetailsView
                currentArticleView?.post {
                    listener?.let { showArticle(it, position, position, mode) }
                }
            }
        }
    }

    /**
     * Hides the ad frames and the progress view, then shows both toolbars again.
     */
    fun showArticleControls() {
        findViewById<View>(R.id.adFrameLayout).visibility = View.GONE
        findViewById<View>(R.id.adClose).visibility = View.GONE
        findViewById<View>(R.id.progress).visibility = View.GONE
        findViewById<View>(R.id.adFrame).visibility = View.GONE

        bottomToolbar.visibility = View.VISIBLE
        topToolbar.visibility = View.VISIBLE
    }

    /** Dismisses the interstitial ad (its close button, the ad itself or a tap outside it). */
    fun closeAd() = showArticleControls()

    /**
     * offset is the page left and index the page reached, so a swipe from 3 to 4 gives distance 1
     * and isSwipe true, while a call from onViewBound gives distance 0.
     */
    fun showArticle(
        listener: ArticleDetailsView.ArticleListener,
        offset: Int,
        index: Int,
        mode: ArticleHtmlController.ViewMode
    ) {
        // With no bound page yet, nothing is updated, not even the navigation buttons.
        val view: ArticleLayoutBase = currentArticleView ?: return
        currentArticle = view.article
        currentArticlePosition = index

        val issue = currentArticle?.issue
        // This looked-up service, not the service field, drives the tools block and the preview
        // URL.
        val service = AppComponent4.instance.serviceManager.findByKeyOrDefault(issue?.libraryItem?.serviceName)

        animatedPagePreview.setOnClickListener { listener.onPagePreviewClicked(currentArticle) }
        currentArticleView?.setupCoordinator(topToolbar)

        // An article screen's presenter takes each tool to its own action (ArticleToolsListener).
        articleToolsBlock.bindArticle(currentArticle, onlineFeed, service, (listener as? ArticleScreenController)?.let { ArticleToolsListener(it) } ?: object :
            ArticleToolsBlock.ArticleToolsListener {
            override fun onShare() {
                ArticleShareHelper.bookmarkArticle(BaseNavigator.from(context), service, currentArticle)
            }

            override fun onListen() {
                listener.onArticleLiked(currentArticle)
            }

            override fun onComment() {
                listener.onArticleCommented(currentArticle)
            }

            override fun onMore(anchor: View) {
                listener.onArticleViewClicked(currentArticle, anchor.x.toInt(), anchor.y.toInt(), anchor, false)
            }

            override fun onBookmark() {
                listener.onArticleBookmarked(currentArticle)
            }
        })

        val distance = index - offset
        if (service != null) {
            val article = view.article
            val issue1 = article.issue
            // A positive translationY means the bottom toolbar has been slid down out of view.
            val bottomHidden = bottomToolbar.translationY > 0
            if (issue1 != null) {
                // With no connection, the preview is hidden in these three modes instead of
                // loading a page image.
                if (!NetworkUtils.isConnected() && listOf(
                        ArticleHtmlController.ViewMode.Profile,
                        ArticleHtmlController.ViewMode.TopNews,
                        ArticleHtmlController.ViewMode.TextView
                    ).contains(mode)
                ) {
                    animatedPagePreview.animateVisibility(View.GONE, 500, 1f, 0f)
                } else {
                    // Example: preview visible, toolbar shown and distance 1 give
                    // shouldHideToolbars false, so loadPreview gets true as its last argument; a
                    // hidden preview or toolbar forces false.
                    val forceHide = animatedPagePreview.visibility == View.GONE || bottomHidden
                    val shouldHideToolbars = distance == 0 || forceHide
                    val isSwipe = distance > 0

                    // currentArticle was taken from view.article above, so the page checked here
                    // is the one dereferenced with !! on the next line.
                    if (currentArticle?.page != null) {
                        animatedPagePreview.loadPreview(article, issue1.getImageUrl(service, article.page!!.pageNumber), isSwipe, !shouldHideToolbars)
                    }
                }
            } else {
                animatedPagePreview.animateVisibility(View.GONE, 500, 1f, 0f)
            }
        }

        updateNavigationButtons(index)

        // A post translation applies only to the article that bindArticle opened; other articles
        // in TextView mode use any translation the resolver finds for their text block.
        if (openedArticleId != null && openedArticleId == currentArticle?.id && postTranslation != null) {
            currentArticleView?.applyTranslation(postTranslation)
        } else {
            if (mode == ArticleHtmlController.ViewMode.TextView) {
                detailsLoader.findTranslation(currentArticle?.textBlock, DetailsSource.ARTICLE_DETAILS)
                    ?.apply { currentArticleView?.applyTranslation(this) }
            }
        }
    }

    fun setMenuItemEnabled(item: MenuItem, enabled: Boolean) {
        val imageView = item.actionView as ImageView

        imageView.isEnabled = enabled
        // Disabled buttons are drawn at 127 of 255 alpha, about half opacity, and ignore taps.
        imageView.imageAlpha = if (enabled) 255 else 127
    }

    /** Opens the list on article (bindArticle). */
    fun showArticle(article: Article) = bindArticle(article)

    /**
     * Rebuilds the pager around article: a new adapter, layout direction, snap helper and scroll
     * listener on each call.
     */
    fun bindArticle(article: Article) {
        openedArticleId = article.id
        this.currentArticle = article
        reverseLayout = article.issueLayout?.isRtl ?: false
        animatedPagePreview.setPdfDocumentController(pdfDocumentController)

        // indexOfFirst gives -1 when the article is absent, and a list not yet loaded gives 0.
        val index = viewModel.articles.value?.indexOfFirst { it.id == article.id } ?: 0
        // An article missing from the list makes the ad visible, and the snap offset falls back to
        // DEFAULT_POSITION.
        if (index == -1) {
            viewModel.adVisible.setValue(true)
        }
        val adOffset = if (index != -1) index else DEFAULT_POSITION

        val adCanBeOnFirstPosition = index == -1

        articlesViewList.adapter = ArticlesAdapter(
            reverse = adCanBeOnFirstPosition,
            service = service,
            selectedArticle = article,
            mode = mode,
            builder = builder
        )
        (articlesViewList.layoutManager as LinearLayoutManager).reverseLayout = reverseLayout

        // currentArticle was just set, so once the service is ready the adapter starts with this
        // article alone; otherwise it stays empty until the articles LiveData emits.
        updateArticles(emptyList())

        // PagerSnapHelper makes each fling come to rest on exactly one page, which is what the
        // snap listener reports.
        val snapHelper: SnapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.articles))

        val snapListener = SnapPositionListener(
            snapHelper,
            adOffset,
            articlesViewList.adapter
        ) { previousPosition, newPosition ->
            listener?.let { showArticle(it, previousPosition, newPosition, mode) }
            // Reports the article showArticle settled on, falling back to the bound article when
            // none is current.
            onArticleSelectedListener?.onArticleSelected(currentArticle ?: article)
        }
        articlesViewList.addOnScrollListener(snapListener)
    }

    /**
     * offset is relative to the first visible position: with item 4 first visible, offset 1
     * scrolls to 5 if matcher(4) holds.
     */
    fun scrollWhen(matcher: (Int) -> Boolean, offset: Int) {
        // Does nothing before an article has been bound.
        currentArticle ?: return

        val firstPosition = (articlesViewList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        if (matcher(firstPosition)) {
            navigating = true
            articlesViewList.smoothScrollToPosition(firstPosition + offset)
        }
    }

    /** The article on screen; callers ask only once one is shown. */
    @JvmName("requireCurrentArticle")
    fun getCurrentArticle(): Article = currentArticle!!

    fun getCurrentView(): ArticleDetailsView? {
        return currentArticleView
    }

    fun setOnlineFeed(onlineFeed: Boolean) {
        this.onlineFeed = onlineFeed
    }

    fun setTranslationBadge(resource: Result<Boolean>) {
        currentArticleView?.setTranslationBadge(resource)
    }

    /**
     * Clears and refills the adapter's list in place and redraws everything; without an
     * ArticlesAdapter it returns at once.
     */
    fun updateArticles(articles: List<Article>) {
        val adapter = articlesViewList.adapter as? ArticlesAdapter ?: return

        adapter.articles.clear()

        val article = currentArticle
        if (serviceReady && article != null) {
            adapter.articles.add(article)
            adapter.selectedArticle = article
        } else {
            adapter.articles.addAll(articles)
        }

        // The reverse flag only ever turns on here: once true, or once the service is ready, it
        // stays true.
        adapter.reverse = adapter.reverse || serviceReady

        adapter.notifyDataSetChanged()
    }

    /**
     * Example: with reverseLayout, index 0 and 5 items, previous is enabled because
     * hasNextArticle(0) holds, and next is disabled.
     */
    fun updateNavigationButtons(index: Int) {
        setMenuItemEnabled(previousMenuItem, if (reverseLayout) hasNextArticle(index) else hasPreviousArticle(index))
        setMenuItemEnabled(nextMenuItem, if (reverseLayout) hasPreviousArticle(index) else hasNextArticle(index))
    }

    fun hasNextArticle(index: Int): Boolean {
        // With 5 items this holds for indices 0 to 3; an empty or missing adapter makes it false
        // for every index.
        return index >= 0 && index < (articlesViewList.adapter?.itemCount ?: 0) - 1
    }

    fun hasPreviousArticle(index: Int): Boolean {
        // With 5 items this holds for indices 1 to 4; index 0 and negative indices give false.
        return index > 0 && index < (articlesViewList.adapter?.itemCount ?: 0)
    }

    private fun setAdapterService(service: Service) {
        (articlesViewList.adapter as? ArticlesAdapter)?.service = service
    }

    /**
     * Called after each settled swipe with the article now shown.
     */
    interface OnArticleSelectedListener {
        fun onArticleSelected(article: Article)
    }
}
