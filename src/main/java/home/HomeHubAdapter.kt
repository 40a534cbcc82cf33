/*
 * Fills the home screen list in one of two ways, using the shared flowItems list. With a header,
 * it adds a fixed run of entries (top banner, optional newspaper header and block, inline banner,
 * RSS item) and then reloads the feed. Without a header, it adds one banner, header, issue block
 * and banner group per newspaper that has latest issues. Slot counts are computed once at
 * construction: clearItems uses them to keep the header run, and getPositionOffset uses them to
 * shift article positions past it. Clicks from the view holder factory are forwarded to the
 * optional ViewClickListener.
 */
package home

import android.view.View
import app.ads.AdConfig
import app.ads.Placement.HOME
import app.ads.Position.INLINE
import app.ads.Position.TOP
import app.article.card.ParallaxViewHolder
import app.article.card.SectionHeaderViewHolder
import app.article2.Article
import catalog.CatalogFilters
import app.collections.BaseFlowAdapter
import app.di.AppComponent4
import app.feed.FlowBlockListener
import app.feed2.BaseFeed
import flow.FlowEntry
import app.home.PublicationsHomeViewHolder as PublicationsHomeHolder
import app.items.AdItem
import app.items.ArticleBlockItem
import app.items.ArticleItem
import app.items.HeaderItem
import app.items.TypedHeaderItem
import app.publication.PublicationData
import app.reading2.PageSelector
import app.settings2.AppConfig
import app.startup.IssueUtilsKt.createItemDecoration
import com.evsanor.pressreader.android.home.view.PublicationsHomeView
import app.feed3.FeedAdapter as OemHubFlowBlockViewHolderFactory
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController
import feeditems.RssItem
import feeditems.SpacerItem

class HomeHubAdapter(
    compact: Boolean,
    data: BaseFeed,
    pageSelector: PageSelector?,
    listener: FlowBlockListener?,
    withHeader: Boolean
) : BaseFlowAdapter(
    data, createItemDecoration(
        compact
    ), listener, null, pageSelector, ArticleHtmlController.ViewMode.TopNews, false,
    null, null, SpacerItem()
) {
    private val compact: Boolean
    /**
     * True only when a header was requested and the build's news feed API is not None; it picks
     * the header layout over the per-newspaper items.
     */
    @JvmField val hasHeader: Boolean
    @JvmField val newspaperData = PublicationData()
    /**
     * The count of top home ads plus one.
     */
    @JvmField val topSlots: Int
    val headerSlots: Int
    @JvmField val inlineSlotCount: Int

    @JvmField var showAll = false

    var listener: ViewClickListener? = null

    init {
        this.compact = compact
        val homeLayout = AppComponent4.getInstance().getAppSettings().oemBuildParams.homeLayoutMode
        // True only for the PUBLICATIONS_AND_RSS layout; it adds the newspaper header and block
        // entries and two extra slots.
        val changeLog = homeLayout == AppConfig.HomeLayoutMode.PUBLICATIONS_AND_RSS
        hasHeader =
            withHeader && AppComponent4.getInstance()
                .getAppSettings().oemBuildParams.newsFeedApi != AppConfig.NewsFeedApi.None

        topSlots =
            AppComponent4.getInstance().libraryComponent.countAds(Pair(HOME, TOP)) + 1
        // adSlots comes from countAds given both the top and the inline home placements.
        val adSlots = AppComponent4.getInstance().libraryComponent.countAds(
            Pair(HOME, TOP),
            Pair(HOME, INLINE)
        )
        // For example, with PUBLICATIONS_AND_RSS and adSlots 2, this is 2 + 1 + 2 = 5; with
        // another layout it is 0 + 1 + 2 = 3.
        headerSlots = (if (changeLog) 2 else 0) + 1 + adSlots
        // Same count as headerSlots minus the one extra slot; clearItems keeps indices 0 through
        // this value.
        inlineSlotCount = (if (changeLog) 2 else 0) + adSlots

        (viewHolderFactory as OemHubFlowBlockViewHolderFactory).clickListener = object : OemHubFlowBlockViewHolderFactory.ClickListener {
            // The listener is read at click time, so one set after construction is still used, and
            // clicks are dropped while it is null.
            override fun onItemClick(view: View?) {
                this@HomeHubAdapter.listener?.onItemClick(view)
            }

        }

        // Entries are appended in display order; a banner is added only when getAd returns a
        // config.
        if (hasHeader) {
            val topBanner = AppComponent4.getInstance().libraryComponent.getAd(
                HOME,
                TOP
            ) as AdConfig.BannerConfig?
            topBanner?.let {
                flowItems.add(FlowEntry(AdItem(it)))
            }

            if (changeLog) {
                flowItems.add(FlowEntry(HeaderItem(HeaderItem.HeaderType.NEWSPAPER)))
                flowItems.add(FlowEntry(ArticleBlockItem(newspaperData)))
            }

            val inlineBanner = AppComponent4.getInstance().libraryComponent.getAd(
                HOME,
                INLINE
            ) as AdConfig.BannerConfig?
            inlineBanner?.let {
                flowItems.add(FlowEntry(AdItem(it)))
            }

            // showAll is still false here, since its initializer runs before this block.
            flowItems.add(FlowEntry(RssItem(showAll)))

            // -1 turns preloading off: the header entries are the whole list.
            preloadThreshold = -1
            reload()
        } else {
            addNewspaperItems()
        }
    }

    /**
     * With the header, for example, inlineSlotCount 4 and 10 entries, indices 9 down to 5 are
     * removed and 0 to 4 stay. Removing from the end keeps the remaining indices stable. Without
     * the header, nothing is removed.
     */
    override fun clearItems() {
        if (hasHeader) {
            // Keep only the header entries
            for (i in flowItems.size - 1 downTo inlineSlotCount + 1) {
                flowItems.removeAt(i)
            }
        }
    }

    override fun getPositionOffset(article: Article?): Int {
        // headerSlots is added whether or not hasHeader is set.
        return super.getPositionOffset(article) + headerSlots
    }

    override fun onViewRecycled(holder: ParallaxViewHolder<*>) {
        super.onViewRecycled(holder)

        // Before reuse, it clears the view's subscription and copies the view's recyclerState into
        // the holder.
        if (holder is PublicationsHomeHolder) {
            (holder.itemView as PublicationsHomeView).subscription.clear()
            holder.recyclerState =
                (holder.itemView as PublicationsHomeView).recyclerState
        }
    }

    override fun onBindViewHolder(holder: ParallaxViewHolder<*>, position: Int) {
        super.onBindViewHolder(holder, position)

        updateHolderState(position, holder)
    }

    override fun decorateItems(result: MutableList<FlowEntry>): MutableList<FlowEntry> {
        // In compact mode, every entry gets size 1 and base decoration is skipped.
        if (compact) {
            for (item in result) {
                item.setSize(1)
            }
            return result
        } else {
            return super.decorateItems(result)
        }
    }

    fun addNewspaperItems() {
        // Newspapers with no latestIssues entry for their cid are skipped. The banners are fetched
        // again for each newspaper, so each group can carry its own pair.
        for (i in newspaperData.newspapers) {
            val items = newspaperData.latestIssues[i.newspaper.cid]

            if (items != null) {
                val topBanner =
                    AppComponent4.getInstance().libraryComponent.getAd(
                        HOME,
                        TOP
                    ) as AdConfig.BannerConfig?
                topBanner?.let {
                    flowItems.add(FlowEntry(AdItem(it)))
                }

                flowItems.add(
                    FlowEntry(
                        TypedHeaderItem(
                            HeaderItem.HeaderType.NEWSPAPER,
                            i.newspaper.title ?: "",
                            i.newspaper.cid,
                            i.newspaper.latestIssueDate,
                            false
                        )
                    )
                )
                // Each block shares the thumbnail URL but holds only this newspaper's issues, with
                // the all-filter.
                val block = PublicationData(
                    false,
                    newspaperData.thumbnailUrl,
                    CatalogFilters.createAllFilter(),
                    listOf(),
                    items
                )
                flowItems.add(FlowEntry(ArticleBlockItem(block)))

                val inlineBanner =
                    AppComponent4.getInstance().libraryComponent.getAd(
                        HOME,
                        INLINE
                    ) as AdConfig.BannerConfig?
                inlineBanner?.let {
                    flowItems.add(FlowEntry(AdItem(it)))
                }
            }
        }
    }

    fun updateHolderState(position: Int, holder: ParallaxViewHolder<*>) {
        // This throws if the entry at position is null.
        val feedItem = flowItems[position]!!.item

        val isRss = !compact && feedItem is HeaderItem && feedItem.type == HeaderItem.HeaderType.RSS

        if (holder is SectionHeaderViewHolder && isRss) {
            val nextItem =
                if (position + 1 < flowItems.size) flowItems[position + 1]!!.item else null

            // The divider shows only for a non-compact RSS header whose next entry is an
            // ArticleItem with no lead. At the last position, nextItem is null, so it is hidden.
            holder.setBottomDividerVisible(nextItem is ArticleItem && nextItem.article.lead == null)
        }
    }

    interface ViewClickListener {
        fun onItemClick(view: View?)
    }
}
