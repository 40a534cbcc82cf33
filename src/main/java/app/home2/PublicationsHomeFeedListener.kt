/*
 * Adapts a FlowBlockListener into an ArticleActionListener for the publications home feed view.
 * Nearly every callback passes its arguments straight through to delegate. The see-all handler
 * instead reads the view's adapter, builds a page filter from its newspapers' cids for the current
 * service, and pushes a filtered publications screen onto the router found for the view's context.
 */
package app.home2

import android.view.View
import app.article2.Article
import app.article2.ArticleImage
import catalog.Category
import app.di.AppComponent4
import app.feed.ArticleActionListener
import app.feed.FlowBlockListener
import app.items.HeaderItem
import app.navigation.BaseNavigator
import opinion.Opinion
import app.social.Comment
import app.social.Issue
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.view.PublicationsHomeFeedView
import java.util.Date

/**
 * Forwards every feed callback to delegate, except onSectionMenuClick and onSectionSeeAllClick, which
 * are handled here.
 */
class PublicationsHomeFeedListener(
    private val view: PublicationsHomeFeedView,
    private val delegate: FlowBlockListener
) : ArticleActionListener {

    override fun onCollectionsLoaded(
        title: String,
        collectionList: List<Collection>,
        selectedCollection: Collection
    ) {
        delegate.onCollectionsLoaded(title, collectionList, selectedCollection)
    }

    override fun onNewspaperSelected(newspaperInfo: NewspaperInfo, force: Boolean) {
        delegate.onNewspaperSelected(newspaperInfo, force)
    }

    override fun onSettingsOpened() {
        delegate.onSettingsOpened()
    }

    override fun onDataLoaded(opinion: Opinion) {
        delegate.onDataLoaded(opinion)
    }

    override fun onLoadingChanged(loading: Boolean) {
        delegate.onLoadingChanged(loading)
    }

    override fun onFeedSectionSelected(feedSection: HomeFeedSection) {
        delegate.onFeedSectionSelected(feedSection)
    }

    override fun onError(error: String) {
        delegate.onError(error)
    }

    override fun onClose() {
        delegate.onClose()
    }

    override fun onBack() {
        delegate.onBack()
    }

    override fun onClick(url: String) {
        delegate.onClick(url)
    }

    override fun onArticleClick(article: Article, source: View) {
        delegate.onArticleClick(article, source)
    }

    override fun onArticleLongPress(article: Article, source: View) {
        delegate.onArticleLongPress(article, source)
    }

    override fun onArticleUpdated(article: Article, source: String) {
        delegate.onArticleUpdated(article, source)
    }

    override fun onArticleUnlocked(article: Article) {
        delegate.onArticleUnlocked(article)
    }

    override fun onArticleBookmarked(article: Article) {
        delegate.onArticleBookmarked(article)
    }

    override fun onBlockClick(issue: Issue, source: View) {
        delegate.onBlockClick(issue, source)
    }

    override fun onRetry() {
        delegate.onRetry()
    }

    override fun onSectionChanged(section: Category) {
        delegate.onSectionChanged(section)
    }

    override fun onRefresh() {
        delegate.onRefresh()
    }

    override fun onScrollToTop() {
        delegate.onScrollToTop()
    }

    override fun setLastArticleDisplayed(blockListView: FlowBlockListView, article: Article) {
        delegate.setLastArticleDisplayed(blockListView, article)
    }

    override fun onArticleDownload(article: Article, articleOld: ArticleImage) {
        delegate.onArticleDownload(article, articleOld)
    }

    override fun onArticleAction(article: Article, comment: Comment) {
        delegate.onArticleAction(article, comment)
    }

    override fun onSectionMenuClick(type: HeaderItem.HeaderType?, view: View) {
    }

    override fun onPageReady() {
        delegate.onPageReady()
    }

    /**
     * Opens a filtered controller over the publications currently in the
     * feed; none of the header's other arguments are used.
     */
    override fun onSectionSeeAllClick(
        type: HeaderItem.HeaderType,
        view: View,
        articleTitle: String?,
        articleUrl: String?,
        pubDate: Date?
    ) {
        // Works only when the history manager has a current service; without one the click does
        // nothing.
        val historyManager = AppComponent4.getInstance().historyManager
        val currentService = historyManager.currentService
        if (currentService != null) {
            // Cast fails if the view's adapter is not the publications home section.
            val flowAdapter = this.view.adapter as PublicationsHomeSection
            // The newspapers are read at click time, so the filter reflects whatever the adapter
            // holds at that moment.
            val items = flowAdapter.newspapers
            val pageFilter = flowAdapter.createFilter(currentService)
            // The filter's cid list is replaced with the newspapers' cids in adapter order, e.g.
            // newspapers with cids a and b give [a, b].
            pageFilter.cidList = items.map { cItem ->
                cItem.cid
            }
            // An empty feed leaves the list empty, and then no screen is created or pushed.
            if (pageFilter.cidList.isNotEmpty()) {
                val pageCache = AppComponent4.getInstance()
                    .pageCache

                // findRouter may yield null; the safe call below then drops the transaction after
                // the screen has already been built.
                val router = BaseNavigator.findRouter(this.view.context)
                val screen = pageCache.viewFactory
                    .createFilteredPublicationsScreen(pageFilter)
                // RETAIN_DETACH tells Conductor to keep the controller's view when it is detached
                // instead of destroying it, so returning to this screen can reuse it.
                screen.retainViewMode = Controller.RetainViewMode.RETAIN_DETACH

                router?.pushController(RouterTransaction.with(screen))
            }
        }
    }

}
