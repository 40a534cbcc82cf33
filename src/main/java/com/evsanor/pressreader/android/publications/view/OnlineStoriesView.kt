/*
 * Hosts an article list in a RecyclerView tied to one host activity and one collection id, and
 * answers ArticleActionListener callbacks for it. Long-pressing an article saves it to read later
 * when the current service has full access, then refreshes that row; otherwise, as with onClose,
 * it opens sign-in through the router. Downloads open the article through the router with
 * sectionHelper, and an RSS section menu shows a popup carrying the collection id. storiesAdapter
 * and sectionHelper are set from outside and may stay null.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.account.navigation.ActionCallback
import app.article.card.ParallaxViewHolder
import app.article2.Article
import app.article2.ArticleImage as ArticlePreset
import app.feed2.BookmarksFeed
import io.reactivex.android.schedulers.AndroidSchedulers as SchedulerProvider
import account.DispatchRunnable as ArticleConsumer
import app.di.AppComponent4 as ComponentHolder
import app.feed.ArticleActionListener
import app.items.HeaderItem
import com.evsanor.pressreader.android.oem.Main as NavigationActivity
import app.publications2.TextHeaderAdapter as StoriesAdapter
import services.ServiceHolder
import app.social.Comment
import app.social.Issue
import app.startup.IssueUtilsKt.createReadLaterCollection
import app.startup.IssueUtilsKt.hasFullAccess
import app.tasks2.DispatchRunnable
import catalog.Category
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import opinion.Opinion
import java.util.Date

class OnlineStoriesView(
    private val hostActivity: NavigationActivity,
    private val collectionId: String
) : RecyclerView(hostActivity as Context), ArticleActionListener {

    /**
     * Public field for Java callers; refreshItem does nothing while it is null.
     */
    @JvmField var storiesAdapter: StoriesAdapter? = null

    var sectionHelper: BookmarksFeed? = null

    val latestCollection = Collection().apply {
        key = "latest-news"
    }

    init {
        clipToPadding = false
    }

    /**
     * This and the other empty overrides accept the callback without acting. Only the long press,
     * close, download and section menu callbacks do any work.
     */
    override fun onPageReady() {
    }

    override fun onScrollToTop() {
    }

    override fun onArticleUpdated(article: Article?, date: String?) {
    }

    override fun onArticleLongPress(article: Article?, view: View?) {
        val service = ServiceHolder.current()
        // A null service, or one without full access, sends the user to sign-in instead. With
        // access but a null article, nothing happens.
        if (service != null && hasFullAccess(service)) {
            article?.let {
                // The lambda refreshes this article's row. The returned stream is observed on the
                // Android main thread and subscribed with ArticleConsumer and ActionCallback, each
                // built from this view and the article.
                createReadLaterCollection(service, article) {
                    refreshItem(article)
                }.observeOn(SchedulerProvider.mainThread())
                    .subscribe(
                        ArticleConsumer(this@OnlineStoriesView, article),
                        ActionCallback(this@OnlineStoriesView, article)
                    )
            }
        } else {
            ComponentHolder.get().router().openSignIn(hostActivity.routerHost(), false, false, null)
        }
    }

    override fun onSectionSeeAllClick(
        type: HeaderItem.HeaderType,
        view: View,
        subject: String?,
        text: String?,
        date: Date?
    ) {
    }

    override fun onCollectionsLoaded(
        type: String?,
        collections: List<Collection>?,
        activeCollection: Collection?
    ) {
    }

    override fun onClose() {
        ComponentHolder.get().router().openSignIn(hostActivity.routerHost(), false, false, null)
    }

    override fun onBlockClick(issue: Issue?, view: View?) {
    }

    override fun onArticleClick(article: Article?, view: View?) {
    }

    override fun onArticleUnlocked(article: Article?) {
    }

    override fun onSectionChanged(section: Category?) {
    }

    override fun onSettingsOpened() {
    }

    override fun onError(errorMessage: String?) {
    }

    override fun onRetry() {
    }

    override fun onArticleDownload(article: Article?, preset: ArticlePreset?) {
        // The completion handler here is app.tasks2.DispatchRunnable, a different class from the
        // ArticleConsumer alias used on long press.
        ComponentHolder.get().router().openArticle(
            hostActivity.routerHost(), article, preset, sectionHelper,
            null, null, null, DispatchRunnable(this@OnlineStoriesView)
        )
    }

    override fun onArticleAction(article: Article?, comment: Comment?) {
    }

    override fun onBack() {
    }

    override fun onDataLoaded(opinion: Opinion?) {
    }

    override fun onRefresh() {
    }

    override fun onLoadingChanged(loading: Boolean) {
    }

    override fun onArticleBookmarked(article: Article?) {
    }

    override fun onSectionMenuClick(type: HeaderItem.HeaderType?, view: View) {
        // Only RSS menus react, and other header types are ignored. The bundle passes this view's
        // collection id under COLLECTIONS_CID.
        if (type == HeaderItem.HeaderType.RSS) {
            val data = Bundle().apply {
                putString("COLLECTIONS_CID", collectionId)
            }
            ComponentHolder.get().router()
                .showPopup(view, hostActivity.routerHost(), data, 51001)
        }
    }

    override fun onFeedSectionSelected(section: HomeFeedSection?) {
    }

    override fun onNewspaperSelected(item: NewspaperInfo?, fromSearch: Boolean) {
    }

    override fun setLastArticleDisplayed(flowBlockListView: FlowBlockListView?, article: Article?) {
    }

    override fun onClick(date: String?) {
    }

    fun refreshItem(article: Article?) {
        storiesAdapter?.let { adapter ->
            article?.let {
                val pos: Int = adapter.positionOf(article)
                // Keeps only positions strictly above NO_INDEX and below the item count. With 10
                // items, 3 is refreshed while 0 and 10 are skipped.
                if (pos > NO_INDEX && pos < adapter.itemCount) {
                    val holder: RecyclerView.ViewHolder? = this.findViewHolderForAdapterPosition(pos)
                    // An attached ParallaxViewHolder is rebound in place. Any other holder, or no
                    // holder when the row is off screen, falls back to notifyItemChanged.
                    if (holder is ParallaxViewHolder<*>) adapter.onBindViewHolder(holder, pos) else adapter.notifyItemChanged(
                        pos
                    )
                }
            }
        }
    }

    companion object {
        const val NO_INDEX = 0
    }
}
