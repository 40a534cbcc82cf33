/*
 * Applies emitted events to a BookmarksView, and the kind given at construction decides how accept
 * reads each value. Kind 0 and the default branch select an item by name and refresh. Kind 1 takes
 * a catalog reference: if it belongs to the collection on screen, the article is inserted at the
 * top unless an article with the same name is already there; otherwise it is selected. Kind 2
 * searches the feed's items for a page set and either selects it or reloads the adapter.
 */
package app.feed;

import app.article2.Article;
import app.collections.BaseFlowAdapter;
import app.events2.CatalogRef;
import app.events2.ServiceNameHolder;
import app.feed2.BaseFeed;
import app.feed2.CollectionFeedProvider;
import flow.FlowEntry;
import flow.ArticleEntry;
import app.items.ArticleItem;
import app.items.FeedItem;
import app.items.SummaryItem;
import app.pageset.PageSetCollections;
import app.pageset.PageSetHolder;
import app.resources.ScreenUtils;

import com.evsanor.pressreader.android.reading.nativeflow.flows.BookmarksView;

import java.util.Objects;

import io.reactivex.functions.Consumer;

public final class BookmarksConsumer implements Consumer {
    /**
     * 0, 1 and 2 have their own branches; every other value uses the PageSetHolder branch, so the
     * emitted type must match the kind.
     */
    public final int kind;
    public final BookmarksView view;

    public BookmarksConsumer(BookmarksView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void accept(Object obj) {
        CatalogRef catalogRef;
        BookmarksView bookmarksView;
        switch (kind) {
            case 0:
                ServiceNameHolder serviceNameHolder = (ServiceNameHolder) obj;
                BookmarksView bookmarksView1 = view;
                bookmarksView1.adapter.selectArticle(serviceNameHolder.name);
                view.refresh();
                break;
            case 1:
                catalogRef = (CatalogRef) obj;
                bookmarksView = view;
                // Scrolls to the top first, so an article inserted at position 0 below is in view.
                bookmarksView.recyclerView.scrollToPosition(0);
                // The adapter's feed must be a CollectionFeedProvider or the cast throws. Its
                // collection key is checked against the article's readIds to choose between
                // inserting and selecting.
                if (bookmarksView.isInCollection(((CollectionFeedProvider) bookmarksView.adapter.feed).collection.key, catalogRef.catalog.readIds)) {
                    BaseFlowAdapter flowAdapter = bookmarksView.adapter;
                    final Article article = catalogRef.catalog;
                    Objects.requireNonNull(flowAdapter);
                    if (article != null) {
                        BaseFeed feed = flowAdapter.feed;
                        boolean stillNeeded = true;
                        // Duplicates are found by name: if any article in the feed has the same
                        // name, nothing is inserted and the list stays unchanged.
                        for (Article article2 : feed.articles) {
                            if (article2.getName().equals(article.getName())) {
                                stillNeeded = false;
                                break;
                            }
                        }
                        if (stillNeeded) {
                            // New articles go to the front: a feed of A, B with an incoming C
                            // becomes C, A, B.
                            feed.articles.add(0, article);
                        }
                        if (stillNeeded) {
                            // Tablets wrap the ArticleItem in an ArticleEntry and phones in a
                            // FlowEntry.
                            if (ScreenUtils.isTablet()) {
                                flowAdapter.items.add(0, new ArticleEntry(new ArticleItem(article)));
                            } else {
                                flowAdapter.items.add(0, new FlowEntry(new ArticleItem(article)));
                            }
                            // Only position 0 is reported, so the RecyclerView animates one
                            // insertion instead of rebinding the whole list.
                            flowAdapter.notifyItemInserted(0);
                        }
                    }
                } else {
                    bookmarksView.adapter.selectArticle(catalogRef.catalog.getName());
                }
                // Runs in both branches, after any insertion or selection.
                bookmarksView.refresh();
                break;
            case 2:
                PageSetCollections pageSetCollections = (PageSetCollections) obj;
                BookmarksView bookmarksView2 = view;
                bookmarksView2.recyclerView.scrollToPosition(0);
                final BaseFlowAdapter pageAdapter = bookmarksView2.adapter;
                final PageSetCollections pageSetCollections2 = pageSetCollections;
                final String itemId = pageSetCollections2.pageSet.name;
                final BaseFeed pageFeed = pageAdapter.feed;
                int i4 = 0;
                // Linear scan of the feed items. obj is reused as the result: it becomes null when
                // an ArticleItem's article name or a SummaryItem's summary name equals the page
                // set name, and 1 when the scan ends with no match.
                while (true) {
                    if (i4 < pageFeed.items.size()) {
                        FeedItem item = pageFeed.items.get(i4);
                        if (item instanceof ArticleItem && itemId.equals(((ArticleItem) item).article.getName())) {
                            obj = null;
                            break;
                        } else if (item instanceof SummaryItem && ((SummaryItem) item).summary.name.equals(itemId)) {
                            obj = null;
                            break;
                        } else {
                            i4++;
                        }
                    } else {
                        obj = 1;
                        break;
                    }
                }
                // On a match, the item is selected only if its collectionIds fall outside the
                // collection on screen; a match inside that collection is just refreshed.
                if (obj == null) {
                    if (!view.isInCollection(((CollectionFeedProvider) bookmarksView2.adapter.feed).collection.key, pageSetCollections2.collectionIds)) {
                        bookmarksView2.adapter.selectArticle(pageSetCollections2.pageSet.name);
                    }
                    bookmarksView2.refresh();
                } else {
                    // A page set the list does not show yet is picked up by loading the collection again.
                    view.adapter.refresh(false);
                }
                break;
            default:
                // Kind 3 and any kind not listed above: the value must be a PageSetHolder, which
                // is selected by its page set name.
                PageSetHolder pageSetHolder = (PageSetHolder) obj;
                view.adapter.selectArticle(pageSetHolder.pageSet.name);
                view.refresh();
                break;
        }
    }
}
