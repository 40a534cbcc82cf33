/*
 * Wraps a deferred UI or view-model action in a single Runnable: each constructor stores a
 * receiver and an argument and fixes an integer code, and run() switches on that code to cast both
 * back and perform the matching action. The codes run from 14 to 29, one per constructor. Two
 * constructors take an ArticleHtmlController.JsBridge, and only the argument type tells them
 * apart. Because run() casts without checking, type, target and data must stay exactly as a
 * constructor paired them. The fields are read-only after construction.
 */
package app.dispatch4

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.di.AppComponent4
import app.controller.ArticleDetailsViewController
import app.download.ItemDownloadViewModel
import app.article2.Article
import app.article2.Page
import app.article2.Tag
import flow.ArticleEntry
import dralalia.MirovikInfo
import commands.ItemAction
import app.items.ListItem
import app.items.ArticleItem
import app.search.PublicationsHubViewModel
import mylibrary.MyLibraryViewModel
import model.SubscriptionRecord as Subscription

import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.newspaperview.AnimatorUpdateAdapter
import com.evsanor.pressreader.android.newspaperview.PageOverlay
import com.evsanor.pressreader.android.pageslider.PageSliderView
import com.evsanor.pressreader.android.reading.nativeflow.ArticleContextPopup
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow
import com.evsanor.pressreader.android.reading.nativeflow.flows.HomeFeedView
import com.evsanor.pressreader.android.reading.nativeflow.flows.IssueTextView
import com.evsanor.pressreader.android.reading.nativeflow.flows.TextViewFeedView
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview
import com.evsanor.pressreader.android.reading.nativeflow.views.PreviewAnimationListener
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot

import pageslider.PageSliderAdapter
import pageslider.PageSliderViewHolder

import java.lang.ref.WeakReference

import org.json.JSONObject

/**
 * Runnable that performs one of several deferred actions, selected by [type],
 * on [target] with [data].
 */
class DispatchRunnable : Runnable {
    /**
     * Action code chosen by the constructor overload; run() branches on it, and any value outside
     * 14–28 falls through to the search branch, which only the JSONObject overload (code 29) is
     * meant to reach.
     */
    val type: Int
    /**
     * Receiver of the action; its runtime class must match the cast in the branch that type
     * selects.
     */
    val target: Any
    /**
     * Nullable in type only; every constructor stores a non-null value.
     */
    val data: Any?

    constructor(target: NewspaperView, e: View) {
        this.target = target
        this.data = e
        type = 14
    }

    constructor(target: PageOverlay, e: WeakReference<*>) {
        this.target = target
        this.data = e
        type = 17
    }

    constructor(target: PageSliderView.Controller, e: List<*>) {
        this.target = target
        this.data = e
        type = 19
    }

    constructor(target: ArticleContextPopup, e: ItemAction) {
        this.target = target
        this.data = e
        type = 21
    }

    constructor(target: HomeFeedView, e: SwipeRefreshLayout) {
        this.target = target
        this.data = e
        type = 22
    }

    constructor(target: IssueTextView, e: MyLibraryItem) {
        this.target = target
        this.data = e
        type = 23
    }

    constructor(target: AnimatedPagePreview.PreviewTarget, e: Drawable) {
        this.target = target
        this.data = e
        type = 24
    }

    constructor(target: TagsPanel, e: Tag) {
        this.target = target
        this.data = e
        type = 26
    }

    constructor(target: PreviewAnimationListener, e: Drawable) {
        this.target = target
        this.data = e
        type = 25
    }

    /**
     * Shares its receiver type with the Article overload below, so the argument's static type
     * alone picks code 29 (open search) over code 28 (open issue).
     */
    constructor(target: ArticleHtmlController.JsBridge, e: JSONObject) {
        this.target = target
        this.data = e
        type = 29
    }

    constructor(target: ArticleHtmlController.JsBridge, e: Article) {
        this.target = target
        this.data = e
        type = 28
    }

    constructor(target: ArticleHtmlController, e: Article) {
        this.target = target
        this.data = e
        type = 27
    }

    constructor(target: PublicationsHubViewModel, e: Pair<*, *>) {
        this.target = target
        this.data = e
        type = 20
    }

    constructor(target: ItemDownloadViewModel, e: Subscription) {
        this.target = target
        this.data = e
        type = 15
    }

    /**
     * Code 16 shows data as a short toast in this context when run.
     */
    constructor(target: Context, e: String) {
        this.target = target
        this.data = e
        type = 16
    }

    constructor(target: RecyclerView, e: MyLibraryViewModel) {
        this.target = target
        this.data = e
        type = 18
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Each branch first casts target and data back to the types its constructor accepted; a
        // mismatch would throw ClassCastException here rather than at construction.
        when (type) {
            14 -> {
                val t = target as NewspaperView
                val controller = t.getCurrentController()
                // The article is shown natively only when the current controller is an
                // article-details controller and the smart flow is native; otherwise this block is
                // skipped.
                if (controller is ArticleDetailsViewController && t.smartFlow is NativeSmartFlow) {
                    t.pageController.hideControls()
                    val articlesView = controller.articlesView
                    (t.smartFlow as NativeSmartFlow).showArticle(
                        articlesView.getCurrentArticle(),
                        articlesView.getCurrentArticle().details,
                        articlesView.postTranslation,
                        null
                    )
                }
                // The position restore runs whether or not the article was shown above.
                val view = this.data as TextViewFeedView
                view.restorePosition(view.getCurrentPosition())
            }
            15 -> {
                val t = target as ItemDownloadViewModel
                t.downloadItem(this.data as Subscription)
            }
            16 -> {
                val t = target as Context
                val message = this.data as String
                try {
                    Toast.makeText(t, message, Toast.LENGTH_SHORT).show()
                } catch (e: Throwable) {
                    // failures to show the toast are ignored
                }
            }
            17 -> {
                val t = target as PageOverlay
                val target2 = this.data as WeakReference<*>
                // Staggered start: the first animator waits 500 ms and each later one 300 ms more,
                // so three animators start at 500, 800 and 1100 ms, each running 1000 ms. Each is
                // cancelled first so a running animation is stopped before being reconfigured and
                // restarted.
                var delay = 500
                PageOverlay.animators.forEach {
                    it.cancel()
                    it.duration = 1000
                    it.interpolator = AccelerateDecelerateInterpolator()
                    it.startDelay = delay.toLong()
                    delay += 300
                    it.addUpdateListener(AnimatorUpdateAdapter(target2))
                    it.start()
                }
            }
            18 -> {
                val t = target as RecyclerView
                val viewModel = this.data as MyLibraryViewModel

                val layoutManager = t.layoutManager as LinearLayoutManager
                // Both calls return -1 when nothing is laid out, which the check below uses to
                // skip reporting.
                val first = layoutManager.findFirstVisibleItemPosition()
                val last = layoutManager.findLastVisibleItemPosition()
                if (first != -1 && last != -1) {
                    // number of visible items
                    val visibleCount = last + 1 - first
                    viewModel.countState.onNext(visibleCount)
                }

            }
            19 -> {
                val t = target as PageSliderView.Controller
                val pages = this.data as List<*>
                // Without content the page list is ignored entirely, including the final refresh.
                if (t.owner.hasContent()) {
                    val adapter =
                        t.owner.pageView.adapter as PageSliderAdapter
                    val recyclerView = t.owner.pageView
                    val iterator: Iterator<*> = pages.iterator()
                    while (iterator.hasNext()) {
                        val file: Page = iterator.next() as Page
                        // Pages the adapter does not hold give -1 and are skipped.
                        val index = adapter.indexOfPage(file)
                        if (index != -1) {
                            // Returns null for positions with no bound view holder, such as
                            // off-screen pages, so only visible spreads get a loading state.
                            val holder =
                                recyclerView.findViewHolderForAdapterPosition(index) as PageSliderViewHolder?
                            if (holder != null) {
                                // A spread can hold the page on its left or right side, so both
                                // sides are checked independently; only views whose load was
                                // already requested switch to the loading state.
                                if (file == holder.item.leftPage) {
                                    val view = holder.pageView
                                    if (view.loadRequested) {
                                        view.setLoadingState(true, true)
                                    }
                                }
                                if (file == holder.item.rightPage) {
                                    val rightView = holder.pageViewRight
                                    if (rightView.loadRequested) {
                                        rightView.setLoadingState(true, true)
                                    }
                                }
                            }
                        }
                    }
                    // Runs once after the loop, even when no holder matched.
                    adapter.notifyDataSetChanged()
                }
            }
            // Emits the sponsorship of the MirovikInfo held in the pair's first slot as a retry
            // signal; the pair's second slot is not read.
            20 -> {
                (target as PublicationsHubViewModel).retryTrigger.onNext(((this.data as Pair<*, *>).first as MirovikInfo).sponsorship)
            }
            21 -> {
                val t = target as ArticleContextPopup
                val d = this.data as ItemAction
                t.shareArticle(d)
            }
            22 -> {
                val t = target as HomeFeedView
                val refresher = this.data as SwipeRefreshLayout
                // Re-assigning the adapter makes the list rebind its items; the swipe spinner is
                // then stopped.
                t.recyclerView.adapter = t.adapter
                refresher.isRefreshing = false
            }
            23 -> {
                val t = target as IssueTextView
                val item = this.data as MyLibraryItem

                // Yields the adapter position to work from, or -1, in which case nothing is
                // updated.
                val position = t.scrollToPage(null)
                if (position != -1) {
                    var pageNumber = -1
                    val item2 = t.adapter.getItem(position)
                    // Page number comes from the article of an ArticleEntry, otherwise from a
                    // ListItem's rank or an ArticleItem's article; any other item type leaves it
                    // at -1, which is still passed to findByPage.
                    if (item2 is ArticleEntry) {
                        pageNumber = (item2.item as ArticleItem).article.pageNumber
                    } else {
                        val feedItem = item2.item
                        if (feedItem is ListItem) {
                            pageNumber = feedItem.rank
                        } else if (feedItem is ArticleItem) {
                            pageNumber = feedItem.article.pageNumber
                        }
                    }
                    // The first item of the group found for that page becomes the current page,
                    // with false as the second argument.
                    t.updateCurrentPage(item.articles.findByPage(pageNumber).items[0], false)
                }
            }
            24 -> {
                val t = target as AnimatedPagePreview.PreviewTarget
                val file = this.data as Drawable
                t.owner.firstPreview.setImageDrawable(file)
                t.owner.secondPreview.setImageDrawable(file)
                // Only a GONE preview is animated in; one that is already visible or INVISIBLE
                // just receives the new image.
                if (t.owner.visibility == View.GONE) {
                    t.owner.animateVisibility(0, 500, 0.0f, 1.0f)
                }
            }
            // Unlike code 24, only the first preview gets the image, and the second container is
            // hidden.
            25 -> {
                val t = target as PreviewAnimationListener
                val file = this.data as Drawable
                t.previewHolder.owner.firstPreview.setImageDrawable(file)
                t.previewHolder.owner.secondContainer.visibility = View.GONE
            }
            26 -> {
                val t = target as TagsPanel
                val d = this.data as Tag
                // With no listener set the tag click is dropped silently.
                t.listener?.onTagClick(d)
            }
            // Codes 27 and 28 perform the same openIssue call; 28 reaches the controller's html
            // view through the bridge's owner.
            27 -> {
                val t = target as ArticleHtmlController
                val article = this.data as Article
                val htmlView = t.htmlView as ArticleHtmlWebViewRoot
                htmlView.openIssue(article)
            }
            28 -> {
                val t = target as ArticleHtmlController.JsBridge
                val article = this.data as Article
                val htmlView = t.owner.htmlView as ArticleHtmlWebViewRoot
                htmlView.openIssue(article)
            }
            else -> {
                val t = target as ArticleHtmlController.JsBridge
                val data = this.data as JSONObject
                // The "filter" field becomes the "search_text" extra; a missing key yields
                // optString's default instead of throwing, and the intent goes to the navigator's
                // openSearch with the owner's router.
                val i = Intent().putExtra("search_text", data.optString("filter"))
                AppComponent4.get().navigator().openSearch(t.owner.router, i)
            }
        }
    }
}
