/*
 * Binds a page-set summary card, either from catalog data or from a network fetch. If the catalog
 * entry or its rights are missing, bind fetches the page set on an io thread and hands the mapped
 * result or the error to two ClickGuard instances on the main thread, without filling any view
 * itself. Otherwise it builds a masthead-sized logo URL from the rights and fills every view
 * through bindPageSet. Fetches are kept in disposables. The no-argument bind clears them together
 * with the single-page thumbnail, so it must run before the holder is rebound.
 */
package app.article.card

import android.view.View
import android.widget.TextView
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.views.PageSetView
import app.di.AppComponent4
import app.feed.FlowBlockListener
import app.items.SummaryItem
import app.pages.PageSetSummary
import app.publications2.ViewClickListener
import app.actions.ClickDispatcher
import app.reading2.PageSelector
import app.common.StringFormatter
import app.social.ConfigHolder as ServiceHolder
import thumbnails.ThumbnailGlideModule
import app.mapping.ServiceResultMapper
import app.resources.ScreenUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.evsanor.pressreader.android.core.net.PageSetApi
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController.ViewMode
import io.reactivex.disposables.CompositeDisposable
import pdf.odyssey.PdfDocumentController

internal class PageSetViewHolder(view: View) : ParallaxViewHolder<SummaryItem>(view) {

    @JvmField val statusView: TextView = view.findViewById(R.id.status)
    val mPagesAmount: TextView = view.findViewById(R.id.tv_pages_amount)
    val dateView: TextView = view.findViewById(R.id.tv_date)
    val pageSetView: PageSetView = view.findViewById(R.id.pages_frame)
    val contextMenuView: View = view.findViewById(R.id.image_contextMenu)
    /**
     * Holds the fetch started by bind. clear() in the no-argument bind disposes any fetch still
     * pending, while the container stays usable for later binds.
     */
    val disposables = CompositeDisposable()

    /**
     * Replaced with the service of each bind call; not read in this file.
     */
    var service: Service? = null

    override fun bind(
        service: Service,
        model: SummaryItem,
        listener: FlowBlockListener,
        documentController: PdfDocumentController?,
        articlePreviewLayoutManager: PageSelector,
        mode: ViewMode
    ) {
        this.service = service
        val summary = model.summary
        // A null lookup result or null rights sends the holder down the network path below instead
        // of the catalog path.
        val catalogItem = AppComponent4.getInstance().catalogManager.findById(summary.catalogId)
        if (catalogItem == null || catalogItem.rights == null) {
            // subscribe(onNext, onError): the ClickGuard built with 0 receives the mapped page
            // set, and the one built with 1 receives the error.
            disposables.add(
                PageSetApi.getPageSet(service, summary.pageSetId)
                    .map(ServiceResultMapper(service, 15))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        ClickGuard(this, summary, listener, articlePreviewLayoutManager, 0),
                        ClickGuard(this, summary, listener, articlePreviewLayoutManager, 1)
                    )
            )
            // Views are left as they are here; only the ClickGuard callbacks receive the fetched
            // data.
            return
        }

        // Masthead height in pixels, used as the height parameter of the logo URL.
        val masthead = statusView.context.resources
            .getDimensionPixelOffset(R.dimen.feed_source_masthead_height)
        val rights = catalogItem.rights
        // colorImageId wins over whiteImageId. Each builds serviceKey + image id +
        // "?encoding=png", with "&height=%s" filled with the masthead height through formatInto.
        // With neither id set, there is no logo URL.
        val logoUrl: String? = if (rights == null) {
            null
        } else if (rights.colorImageId != null) {
            StringFormatter.formatInto(
                "&height=%s",
                arrayOf<Any?>(masthead),
                StringBuilder().append(ServiceHolder.getService().serviceKey)
                    .append(rights.colorImageId).append("?encoding=png")
            )
        } else if (rights.whiteImageId != null) {
            StringFormatter.formatInto(
                "&height=%s",
                arrayOf<Any?>(masthead),
                StringBuilder().append(ServiceHolder.getService().serviceKey)
                    .append(rights.whiteImageId).append("?encoding=png")
            )
        } else {
            null
        }
        // The catalog title becomes the source text shown next to the logo.
        bindPageSet(summary, catalogItem.title, logoUrl, catalogItem.isDownloaded, listener, articlePreviewLayoutManager)
    }

    fun bindPageSet(
        pageSet: PageSetSummary,
        source: String,
        iconUrl: String?,
        isDownloaded: Boolean,
        listener: FlowBlockListener,
        pageSelector: PageSelector
    ) {
        pageSetView.setOuterPaddingNeeded(false)
        pageSetView.showPages(pageSet.pages, pageSet.startIndex, isDownloaded, false, listener, pageSelector)
        ArticleViewHelper.shared.setTextWithLogo(source, iconUrl, statusView)
        // The singular string is used only for exactly one page. For example, 3 pages picks the
        // plural string, which is then formatted with 3.
        val amountId = if (pageSet.pages.size == 1)
            R.string.article_flow_bookmarks_page_set_page_amount else R.string.article_flow_bookmarks_page_set_pages_amount
        val amountText = String.format(mPagesAmount.getContext().getString(amountId), pageSet.pages.size)
        mPagesAmount.setText(amountText)
        // padding goes first, the background is applied afterwards
        if (pageSet.pages.size > 1) {
            // More than one page gets 2dp of right and bottom padding. The else branch resets
            // padding that an earlier multi-page bind left on the view.
            val padding = ScreenUtils.dp(2)
            pageSetView.setPadding(0, 0, padding, padding)
        } else {
            pageSetView.setPadding(0, 0, 0, 0)
        }
        // The background follows the same page-count rule as the padding: a stacked background for
        // several pages, transparent for one.
        pageSetView.setBackgroundResource(
            if (pageSet.pages.size > 1)
                R.drawable.bookmarks_multiple_page_set_background
            else
                android.R.color.transparent
        )
        // The date comes from the first page, so pages must not be empty.
        dateView.setText(pageSet.pages[DEFAULT_INDEX].displayIssueDate)
        // A tap on the whole card and a tap on the context-menu icon go to separate listeners,
        // both built around the same page set and listener.
        itemView.setOnClickListener(ViewClickListener(pageSet, listener))
        contextMenuView.setOnClickListener(ClickDispatcher(listener, pageSet, this))
    }

    /**
     * Cleanup hook: it releases the single-page thumbnail request and disposes pending fetches.
     */
    override fun bind() {
        ThumbnailGlideModule.clearView(pageSetView.context, pageSetView.singlePage)
        disposables.clear()
    }

    companion object {

        /**
         * Index of the page whose issue date is shown.
         */
        const val DEFAULT_INDEX = 0
    }
}
