/*
 * Binds a feed row showing an issue: owner name, page thumbnails, avatar and a context menu
 * button. When the issue's catalog entry is found, it is bound at once. Otherwise the page set is
 * fetched and mapped to issue info through IssueJsonMapper, with results delivered on the main
 * thread. bind() clears all subscriptions and pending thumbnail loads before reuse.
 */
package app.article.card;

import android.view.View;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.net.PageSetApi;
import com.evsanor.pressreader.android.reading.nativeflow.views.PageSetView;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;
import com.evsanor.pressreader.android.view.AvatarView;

import app.library.parser.AppCallbacks;
import app.di.AppComponent4;
import bus.EventBus;
import app.feed.FlowBlockListener;
import app.pages.PageSetSummary;
import app.items.FeedItem;
import app.items.SummaryItem;
import app.pageset.PageSetValidator;
import pdf.odyssey.PdfDocumentController;
import app.reading2.PageSelector;
import thumbnails.ThumbnailGlideModule;

public class IssueHolder extends ParallaxViewHolder {

    public static final int VIEW_TYPE = 0;

    /**
     * Holds the service from the latest bind, which IssueClickListener reads when the button is
     * clicked.
     */
    public Service service;
    public View contextMenuButton;
    public TextView ownerText;
    public PageSetView pagesView;
    public AvatarView avatar;

    /**
     * Holds the network and event-bus subscriptions of the current binding. clear() disposes them
     * but keeps the container usable for the next bind.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public IssueHolder(View v) {
        super(v);
        ownerText = v.findViewById(R.id.owner);
        pagesView = v.findViewById(R.id.pages_frame);
        avatar = v.findViewById(R.id.avatar);
        contextMenuButton = v.findViewById(R.id.image_contextMenu);
    }

    @Override
    public void bind() {
        ThumbnailGlideModule.clearView(pagesView.getContext(), pagesView.singlePage);
        ThumbnailGlideModule.clearView(itemView.getContext(), avatar);
        disposables.clear();
    }

    @Override
    public void bind(Service service, FeedItem feedItem, FlowBlockListener listener, PdfDocumentController pdfDocumentController, PageSelector articlePreviewLayoutManager, ArticleHtmlController.ViewMode mode) {
        // Only SummaryItem rows may reach this holder. Any other FeedItem throws
        // ClassCastException here.
        SummaryItem item = (SummaryItem) feedItem;
        this.service = service;
        PageSetSummary issue = item.summary;
        String cid = issue.catalogId;
        CatalogItem catalogItem = AppComponent4.getInstance()
                .getCatalogManager().findById(cid);
        if (catalogItem != null) {
            // The catalog entry's downloaded flag is passed on to showPages.
            bindIssue(issue, catalogItem.isDownloaded, listener, articlePreviewLayoutManager);
        } else {
            // Not in the catalog yet: resolve the issue through its page set first
            disposables.add(PageSetApi.getPageSet(service, issue.pageSetId)
                    .flatMap(new IssueJsonMapper(this, service))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new RightToLeftConsumer(this, issue, listener, articlePreviewLayoutManager), new ErrorConsumer(this, issue, listener, articlePreviewLayoutManager)));
        }

        // Listens for PageSetValidator events on the main thread until bind() disposes the
        // subscription along with the others.
        disposables.add(
                EventBus.bus.ofType(PageSetValidator.class)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(AppCallbacks.PAGE_SET_IGNORE)
        );
    }

    /**
     * Fills the views from a summary and rebinds the menu click to it, so a recycled row never
     * opens the previous issue.
     */
    public final void bindIssue(PageSetSummary i, boolean downloaded, FlowBlockListener listener, PageSelector pdfDocumentController) {
        ownerText.setText(i.name);
        pagesView.showPages(i.pages, i.startIndex, downloaded, true, listener, pdfDocumentController);
        avatar.setAvatar(i.name, i.imageUrl);
        contextMenuButton.setOnClickListener(new IssueClickListener(this, listener, i));
    }
}
