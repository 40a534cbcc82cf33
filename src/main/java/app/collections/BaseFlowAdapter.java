/*
 * Builds and maintains a feed list's rows. loadItems asks the feed for items and runs them off the
 * main thread through toObservable, toViewItems and decorateItems (the three LoadStepFunction
 * stages), then hands the entries to a CallbackDispatcher on the main thread. insertFetchedItems
 * instead rebuilds rows from every item the feed holds and appends only the new tail. Binding a
 * row near the end posts a reload, so scrolling drives further loads. A loader or footer row is
 * removed from the end before rows are added, and refresh and detach cancel loads in progress
 * through disposables.
 */
package app.collections;

import android.content.Context;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController.ViewMode;

import adapters.LoadingAdapter;
import app.di.AppComponent4;
import app.feed.FlowBlockListener;
import app.feed2.BaseFeed;
import app.feed2.CategoryFeed;
import app.feed2.LibraryHomeFeed;
import app.feed2.SearchFeed;
import app.article2.Article;
import app.items.ArticleItem;
import app.items.FeedItem;
import app.items.HomeFeedSectionGroupItem;
import app.items.HomeFeedSectionItem;
import app.items.SummaryItem;
import app.article.card.FeedViewHolderFactory;
import app.article.card.ParallaxViewHolder;
import app.article.card.ShowMoreViewHolder;
import app.resources.ScreenUtils;
import app.reading2.PageSelector;
import app.publications4.ViewClickListener;
import app.callback.ActionHandler;
import app.catalog.mapping.CallbackDispatcher;
import articlelayout.ArticleLayout;
import flow.ArticleEntry;
import flow.FlowEntry;
import flow.FooterEntry;
import flow.InitialLoaderEntry;
import flow.LoaderEntry;
import flow.SummaryEntry;
import pdf.odyssey.PdfDocumentController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * Turns feed items from feed into FlowEntry rows for a RecyclerView. The updating flag marks
 * a load or insertion in progress, and a loader or footer entry may sit at the end of items.
 */
public class BaseFlowAdapter extends LoadingAdapter {
    /**
     * Built by initLayoutHelper from the screen width and orientation at construction, and used
     * only by the section layout in toViewItems. It is rebuilt only if initLayoutHelper runs
     * again.
     */
    public ArticleLayout layoutHelper;
    /**
     * Binding position i loads more when items.size() - i is below this: with 20 and 50 rows,
     * binding row 31 leaves 19 and triggers a load. At 0 or less, binding never triggers one, and
     * appendFooter adds a footer only while this is negative.
     */
    public int preloadThreshold = 20;
    /**
     * Items the section layout held back. toViewItems puts them ahead of its next input, clears
     * this list, then refills it with what fillLayout left in arrayList3.
     */
    public final List<FeedItem> pendingItems = new ArrayList();
    /**
     * Positions in this LinkedList are the adapter positions used in every notify call, and get(i)
     * walks the list.
     */
    public final List<FlowEntry> items = new LinkedList();
    /** The same list as items, under the name the feed sections read. */
    public final List<FlowEntry> mData = items;

    /** The rows shown, in order (the same list as items). */
    public List<FlowEntry> getData() {
        return items;
    }
    /**
     * Source of every load. refresh and reset clear and reset it, and removing a row also removes
     * the article from it.
     */
    public BaseFeed feed;
    /**
     * Holds each load subscription, so clearing it in refresh or on detach drops a running load
     * before its rows arrive.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public final FlowBlockListener itemListener;
    public PdfDocumentController analytics;
    /**
     * When set, insertFetchedItems adds nothing while the last row has this item's view type.
     */
    public FeedItem anchorItem = null;
    /**
     * Builds missing article leads in toViewItems, gives the full row width in setSpans, and is
     * passed to each bind.
     */
    public PageSelector configProvider;
    public ViewMode feedMode;
    public io.reactivex.subjects.PublishSubject<Pair<Integer, Integer>> scrollPositions = io.reactivex.subjects.PublishSubject.create();
    public Runnable onLoaded;
    public Runnable onReady;
    /**
     * Creates every holder for onCreateViewHolder. The casts to ParallaxViewHolder in this class
     * rely on it.
     */
    public FeedViewHolderFactory viewHolderFactory;

    /**
     * Leaves reload off and onLoaded null, so the caller starts the first load.
     */
    public BaseFlowAdapter(BaseFeed baseFeed, FlowBlockListener flowBlockListener, PdfDocumentController analytics, PageSelector configProvider, ViewMode feedMode) {
        this(baseFeed, flowBlockListener, analytics, configProvider, feedMode, false, null);
    }

    /**
     * Uses a new FeedViewHolderFactory with no onReady or anchor item.
     */
    public BaseFlowAdapter(BaseFeed baseFeed, FlowBlockListener flowBlockListener, PdfDocumentController analytics, PageSelector configProvider, ViewMode viewMode, boolean z, Runnable runnable) {
        this(baseFeed, new FeedViewHolderFactory(), flowBlockListener, analytics, configProvider, viewMode, z, runnable, null, null);
    }

    public BaseFlowAdapter(BaseFeed baseFeed, FeedViewHolderFactory viewHolderFactory, FlowBlockListener flowBlockListener, PdfDocumentController analytics, PageSelector configProvider, ViewMode viewMode, boolean z, Runnable onLoaded, Runnable onReady, FeedItem anchorItem) {
        this.feed = baseFeed;
        this.viewHolderFactory = viewHolderFactory;
        this.itemListener = flowBlockListener;
        this.analytics = analytics;
        this.configProvider = configProvider;
        this.feedMode = viewMode;
        this.onLoaded = onLoaded;
        this.onReady = onReady;
        this.anchorItem = anchorItem;
        // The layout helper exists before any load can reach the section layout, which requires it
        // to be non-null.
        initLayoutHelper();
        setHasStableIds(true);
        // With z, the first load starts from the constructor and shows the initial loader in the
        // still-empty list.
        if (z) {
            reload();
        }
    }

    /**
     * Keeps at most one loader at the end by removing an existing one first. An empty list gets an
     * InitialLoaderEntry and a non-empty one a LoaderEntry. If the insert notification throws, the
     * exception is printed and ignored, and the row stays in items.
     */
    public void showLoader() {
        if (isLoaderShown()) {
            removeLastItem();
        }
        if (this.items.isEmpty()) {
            this.items.add(new InitialLoaderEntry());
        } else {
            this.items.add(new LoaderEntry());
        }
        try {
            notifyItemInserted(this.items.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a trailing loader, then adds a FooterEntry only while preloadThreshold is negative
     * and the feed is not exhausted. With the default of 20 it never adds one.
     */
    public final void appendFooter() {
        if (isLoaderShown()) {
            removeLastItem();
        }
        if (this.preloadThreshold >= 0 || this.feed.isExhausted()) {
            return;
        }
        this.items.add(new FooterEntry());
        notifyItemInserted(this.items.size() - 1);
    }

    /**
     * The first i rows are not counted as feed rows. With 12 rows and i = 2, size is 10; if the
     * feed now yields 15 decorated entries, entries 10 to 14 are appended and 5 rows are notified
     * from position 12. Nothing is added when size is 0 or less or the feed yields no more than
     * size entries.
     */
    public void insertFetchedItems(int i) {
        // toViewItems may clear and refill pendingItems here even when the method then returns
        // early.
        List<FlowEntry> listDecorateItems = decorateItems(toViewItems(this.feed.getItems(), "", null));
        boolean z = false;
        if (this.anchorItem != null && this.items.size() > 0 && this.items.get(this.items.size() - 1).getViewType() == this.anchorItem.getViewType()) {
            z = true;
        }
        if (z) {
            return;
        }
        int size = this.items.size() - i;
        if (size <= 0 || listDecorateItems.size() <= size) {
            return;
        }
        // updating is set first because removeTrailingLoader removes the loader only while
        // updating is true. It stays set while rows are added and is cleared at the end.
        this.updating = true;
        removeTrailingLoader();
        for (int index = size; index < listDecorateItems.size(); index++) {
            this.items.add(listDecorateItems.get(index));
        }
        appendFooter();
        notifyItemRangeInserted(i + size, (this.items.size() - size) - i);
        this.updating = false;
    }

    /**
     * Sends no change notification; refresh follows it with notifyDataSetChanged.
     */
    public void clearItems() {
        this.items.clear();
        this.pendingItems.clear();
    }

    /**
     * Drops the rows and the feed's loaded state, with no change notification: the next load
     * replaces the rows instead of adding to them.
     */
    public void reset() {
        clearItems();
        this.feed.clear();
        this.feed.reset();
    }

    /** Loads the feed; force starts it even while another load runs (no loader row is shown then). */
    public void load(boolean force) {
        loadItems(force, false);
    }

    /**
     * Maps items to rows by mode. SmartFlow, Profile and phone Bookmarks give one plain FlowEntry
     * per item. Tablet Bookmarks gives full-width ArticleEntry rows and SummaryEntry rows. A
     * tablet outside Search uses the section layout. Every other case turns view-type-2
     * ArticleItems into ArticleEntry rows. During loads it runs on the computation scheduler.
     */
    public List<FlowEntry> toViewItems(List<FeedItem> list, String separator, List<String> keywords) {
        ViewMode viewMode = this.feedMode;
        if (viewMode != ViewMode.SmartFlow && viewMode != ViewMode.Profile
                && (viewMode != ViewMode.Bookmarks || ScreenUtils.isTablet())) {
            if (this.feedMode == ViewMode.Bookmarks) {
                ArrayList<FlowEntry> arrayList2 = new ArrayList<>(list.size());
                Iterator<FeedItem> it2 = list.iterator();
                while (it2.hasNext()) {
                    FeedItem next = it2.next();
                    // A view-type-2 item that is not an ArticleItem falls through to a plain
                    // FlowEntry, like any item that is neither an article nor a SummaryItem.
                    if (next.getViewType() == 2) {
                        if (next instanceof ArticleItem) {
                            ArticleItem articleItem = (ArticleItem) next;
                            Article article = articleItem.article;
                            if (article.lead == null) {
                                article.lead = this.configProvider.buildLead(article);
                            }
                            ArticleEntry articleEntry = new ArticleEntry(articleItem);
                            // setSpans leaves Bookmarks rows as they are, so this full-width size
                            // stays.
                            articleEntry.setSize(2);
                            arrayList2.add(articleEntry);
                            continue;
                        }
                    } else if (next instanceof SummaryItem) {
                        arrayList2.add(new SummaryEntry(next));
                        continue;
                    }
                    arrayList2.add(new FlowEntry(next));
                }
                return arrayList2;
            }
            if (usesSectionLayout()) {
                // Only the first page takes the category's grouped page numbers; the first page is
                // no rows, or a single row such as the initial loader.
                boolean z = this.items.size() <= 1;
                boolean z2 = false;
                for (FeedItem feedItem : list) {
                    if (feedItem.getViewType() == 6) {
                        z2 = true;
                    }
                }
                List<Integer> mostViewedArticlesPageNumbers;
                if ((this.feed instanceof CategoryFeed) && z) {
                    HomeFeedSection homeFeedSection = ((CategoryFeed) this.feed).section;
                    // Page numbers are kept per screen orientation. An orientation with none gives
                    // an empty list, which skips layoutPages below.
                    Integer orientation = AppComponent4.getInstance().appContext.getResources().getConfiguration().orientation;
                    mostViewedArticlesPageNumbers = homeFeedSection.groupedItems.get(orientation);
                    if (mostViewedArticlesPageNumbers == null) {
                        mostViewedArticlesPageNumbers = new ArrayList<>();
                    }
                } else {
                    mostViewedArticlesPageNumbers = null;
                }
                ArrayList<FeedItem> arrayList3 = new ArrayList<>();
                ArrayList arrayList4 = new ArrayList();
                // Leftovers from the previous call are laid out ahead of this call's items.
                arrayList4.addAll(this.pendingItems);
                arrayList4.addAll(list);
                this.pendingItems.clear();
                // The flag passed to fillLayout is true when any incoming item has view type 6 or
                // the feed is a LibraryHomeFeed.
                boolean z3 = z2 || (this.feed instanceof LibraryHomeFeed);
                ArticleLayout articleLayout = this.layoutHelper;
                Objects.requireNonNull(articleLayout);
                ArrayList<FlowEntry> arrayList5 = new ArrayList<>();
                int i2 = 0;
                // Non-article items become plain rows, except view type 9, which is dropped. An
                // article (view type 2) starts a run that ends at the index skipPlaceholders
                // returns. A HomeFeedSectionItem at that index goes to fillLayout with the run.
                while (i2 < arrayList4.size()) {
                    int viewType = ((FeedItem) arrayList4.get(i2)).getViewType();
                    if (viewType != 2) {
                        if (viewType != 9) {
                            arrayList5.add(new FlowEntry((FeedItem) arrayList4.get(i2)));
                        }
                        i2++;
                        continue;
                    }
                    int iSkipPlaceholders = articleLayout.skipPlaceholders(arrayList4, i2);
                    HomeFeedSectionItem homeFeedSectionItem = (arrayList4.size() <= iSkipPlaceholders || !(arrayList4.get(iSkipPlaceholders) instanceof HomeFeedSectionItem)) ? null : (HomeFeedSectionItem) arrayList4.get(iSkipPlaceholders);
                    if (!(mostViewedArticlesPageNumbers == null || mostViewedArticlesPageNumbers.isEmpty())) {
                        // With page numbers present, layoutPages adds its rows first, and its
                        // returned count moves i2 past the items it used. This repeats for each
                        // article run in the call.
                        i2 += articleLayout.layoutPages(arrayList5, arrayList4, mostViewedArticlesPageNumbers);
                    }
                    if (i2 < iSkipPlaceholders) {
                        // Only the run's view-type-2 items are laid out. fillLayout runs for
                        // layout 1 and then 2, both sharing arrayList3, whose contents become
                        // pendingItems; then i2 jumps to the run's end.
                        List subList = arrayList4.subList(i2, iSkipPlaceholders);
                        ArrayList arrayList6 = new ArrayList();
                        for (Object next2 : subList) {
                            if (((FeedItem) next2).getViewType() == 2) {
                                arrayList6.add(next2);
                            }
                        }
                        articleLayout.fillLayout(arrayList5, 1, arrayList6, arrayList3, homeFeedSectionItem, z3);
                        articleLayout.fillLayout(arrayList5, 2, arrayList6, arrayList3, homeFeedSectionItem, z3);
                        i2 = iSkipPlaceholders;
                    }
                }
                this.pendingItems.addAll(arrayList3);
                return arrayList5;
            }
            ArrayList<FlowEntry> arrayList = new ArrayList<>(list.size());
            Iterator<FeedItem> it4 = list.iterator();
            while (it4.hasNext()) {
                FeedItem next3 = it4.next();
                if (next3.getViewType() != 2 || !(next3 instanceof ArticleItem)) {
                    arrayList.add(new FlowEntry(next3));
                } else {
                    ArticleItem articleItem2 = (ArticleItem) next3;
                    Article article2 = articleItem2.article;
                    if (article2.lead == null) {
                        article2.lead = this.configProvider.buildLead(article2);
                    }
                    BaseFeed baseFeed = this.feed;
                    // A search feed supplies its query as the separator and leaves keywords
                    // unchanged. Other sources take both arguments.
                    if (baseFeed instanceof SearchFeed) {
                        article2.separator = ((SearchFeed) baseFeed).searchParams.getText();
                    } else {
                        article2.separator = separator;
                        article2.keywords = keywords;
                    }
                    arrayList.add(new ArticleEntry(articleItem2));
                }
            }
            return arrayList;
        }
        ArrayList<FlowEntry> arrayList = new ArrayList<>(list.size());
        Iterator<FeedItem> it = list.iterator();
        while (it.hasNext()) {
            arrayList.add(new FlowEntry(it.next()));
        }
        return arrayList;
    }

    /**
     * Takes the row of the article with this name, or of the page set with this name, off the list
     * and its source (for example a bookmark that left the collection shown).
     */
    public void selectArticle(String name) {
        // Stops at the first match. An ArticleItem matches on its article name and is removed from
        // the feed by that name. A SummaryItem matches on summary.name but is removed from the
        // feed by summary.id. With no match, nothing changes.
        for (int i = 0; i < this.items.size(); i++) {
            FeedItem feedItem = this.items.get(i).item;
            boolean match = false;
            if (feedItem instanceof ArticleItem && name.equals(((ArticleItem) feedItem).article.getName())) {
                match = true;
                this.feed.removeArticleById(name);
            } else if (feedItem instanceof SummaryItem && name.equals(((SummaryItem) feedItem).summary.name)) {
                match = true;
                this.feed.removeArticleById(((SummaryItem) feedItem).summary.id);
            }
            if (match) {
                this.items.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    /**
     * Takes the first row whose ArticleItem's first title equals title, removed from the feed by
     * article name, or whose SummaryItem's id equals title, removed from the feed by that id. The
     * index is read before removal so the notification names the row's old position.
     */
    public void removeItem(String title) {
        Iterator<FlowEntry> it = this.items.iterator();
        FlowEntry entry2 = null;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            FlowEntry next = it.next();
            FeedItem feedItem = next.item;
            if (feedItem instanceof ArticleItem) {
                Article article = ((ArticleItem) feedItem).article;
                if (article.getFirstTitle().equals(title)) {
                    this.feed.removeArticleById(article.getName());
                    entry2 = next;
                }
            }
            FeedItem feedItem2 = next.item;
            if (feedItem2 instanceof SummaryItem) {
                String str = ((SummaryItem) feedItem2).summary.id;
                if (str.equals(title)) {
                    this.feed.removeArticleById(str);
                    entry2 = next;
                    break;
                }
            }
            if (entry2 != null) {
                break;
            }
        }
        if (entry2 != null) {
            int iIndexOf = this.items.indexOf(entry2);
            this.items.remove(entry2);
            notifyItemRemoved(iIndexOf);
        }
    }

    /** Same as getArticleAt, under the name the home feed uses. */
    public Article getArticle(int i) {
        return getArticleAt(i);
    }

    public Article getArticleAt(int i) {
        // Out-of-range positions and other row kinds give null. A section group row gives its
        // first section's article, so its sections list must not be empty.
        if (i >= 0 && i < this.items.size()) {
            FeedItem feedItem = this.items.get(i).item;
            if (feedItem instanceof ArticleItem) {
                return ((ArticleItem) feedItem).article;
            }
            if (feedItem instanceof HomeFeedSectionGroupItem) {
                return ((HomeFeedSectionGroupItem) feedItem).sections.get(0).article;
            }
        }
        return null;
    }

    @Override // LoadingAdapter
    public int getItemCount() {
        return this.items.size();
    }

    @Override // LoadingAdapter
    public long getItemId(int i) {
        return this.items.get(i).getId();
    }

    @Override // LoadingAdapter
    public int getItemViewType(int i) {
        return this.items.get(i).getViewType();
    }

    /** The article's row (indexOfArticle under the name the views call); 0 when absent. */
    public int positionOf(Article article) {
        return indexOfArticle(article);
    }

    /**
     * Matches by article name and also looks inside section group rows, so a grouped article maps
     * to its group's row. A null article or no match gives 0, the same as a match on the first
     * row.
     */
    public int indexOfArticle(Article article) {
        if (article == null) {
            return 0;
        }
        for (int i = 0; i < this.items.size(); i++) {
            FeedItem feedItem = this.items.get(i).item;
            if (feedItem instanceof ArticleItem) {
                if (article.getName().equals(((ArticleItem) feedItem).article.getName())) {
                    return i;
                }
            } else if (feedItem instanceof HomeFeedSectionGroupItem) {
                Iterator<ArticleItem> it = ((HomeFeedSectionGroupItem) feedItem).sections.iterator();
                while (it.hasNext()) {
                    if (article.getName().equals(it.next().article.getName())) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Sets preloadThreshold, the rows left after the bound one under which binding loads more; 0
     * leaves loading to the list's owner (the article screen's view model).
     */
    public void setPosition(int threshold) {
        this.preloadThreshold = threshold;
    }

    /** The rows' display state (what a list shows for it is up to the list); 0 at first. */
    public int state;

    /** Takes the display state and redraws every row with it (after an article screen closed, say). */
    public void setState(int state) {
        this.state = state;
        notifyDataSetChanged();
    }

    /** The article's row (matched by name, as indexOfArticle does), -1 when the list does not hold it. */
    public int getPosition(Article article) {
        if (article == null) {
            return -1;
        }
        for (int i = 0; i < this.items.size(); i++) {
            FeedItem feedItem = this.items.get(i).item;
            if (feedItem instanceof ArticleItem && article.getName().equals(((ArticleItem) feedItem).article.getName())) {
                return i;
            }
            if (feedItem instanceof HomeFeedSectionGroupItem) {
                for (ArticleItem section : ((HomeFeedSectionGroupItem) feedItem).sections) {
                    if (article.getName().equals(section.article.getName())) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Searches the feed's article list, not the rows, so the index can differ from the row
     * position when rows include groups or loaders. Gives -1 when absent; article must not be
     * null.
     */
    public int indexOfInSource(Article article) {
        for (int i = 0; i < this.feed.getArticles().size(); i++) {
            if (article.getName().equals(this.feed.getArticles().get(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    /** The adapter's (first, last) visible-position events, under the name the home screen subscribes by. */
    public io.reactivex.subjects.PublishSubject<Pair<Integer, Integer>> getEvents() {
        return this.scrollPositions;
    }

    /** The rows themselves, under the name the home adapter reads them by. */
    public List<FlowEntry> getFlowItems() {
        return this.items;
    }

    /** The article's row: its position in the source, which subclasses shift past their own leading rows. */
    public int getPositionOffset(Article article) {
        return indexOfInSource(article);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        onViewRecycled((ParallaxViewHolder) viewHolder);
    }

    public void onViewRecycled(ParallaxViewHolder parallaxViewHolder) {
        super.onViewRecycled(parallaxViewHolder);
    }

    public FlowEntry getItemAt(int i) {
        return this.items.get(i);
    }

    /** The row at the position (getItemAt under the name the flow views use). */
    public FlowEntry getItem(int position) {
        return getItemAt(position);
    }

    /** The row at the position (getItemAt under the name the flow lists use). */
    public FlowEntry getEntry(int position) {
        return getItemAt(position);
    }

    /**
     * False for an empty list. showLoader, appendFooter, hideLoading and removeTrailingLoader use
     * it to remove the loader before adding to or ending the list.
     */
    public boolean isLoaderShown() {
        return this.items.size() > 0 && (this.items.get(this.items.size() - 1) instanceof LoaderEntry);
    }

    public void initLayoutHelper() {
        Context context = AppComponent4.getInstance().appContext;
        this.layoutHelper = new ArticleLayout(context, ScreenUtils.getScreenWidth(context), context.getResources().getConfiguration().orientation);
    }

    public boolean usesSectionLayout() {
        return ScreenUtils.isTablet() && this.feedMode != ViewMode.Search;
    }

    public io.reactivex.Observable<List<FeedItem>> toObservable(List<FeedItem> list) {
        return buildFlowBlocks(list);
    }

    /** True when the adapter shows nothing but one header. */
    public boolean hasOnlyHeader() {
        return this.items.size() == 1 && this.items.get(0).item instanceof app.items.HeaderItem;
    }

    /** The blocks a load shows; subclasses add their own blocks here. */
    public io.reactivex.Observable<List<FeedItem>> buildFlowBlocks(List<FeedItem> list) {
        // Emits the list once and completes, as Observable.just does; a null list throws here.
        Objects.requireNonNull(list, "item is null");
        return new io.reactivex.internal.operators.observable.ObservableJust<>(list);
    }

    /** The entries with their spans set (setSpans, which a list may override). */
    public List<FlowEntry> decorateItems(List<FlowEntry> list) {
        return setSpans(list);
    }

    /**
     * Works only outside SmartFlow, Profile and Bookmarks; in those modes the list comes back
     * untouched. Size 1 is a half-width row and size 2 a full-width one, and the list is changed
     * in place.
     */
    public List<FlowEntry> setSpans(List<FlowEntry> list) {
        ViewMode viewMode = this.feedMode;
        if (viewMode != ViewMode.SmartFlow && viewMode != ViewMode.Profile && viewMode != ViewMode.Bookmarks) {
            boolean z = false;
            // First pass: an ArticleEntry right after a row of view type 10 or 12 becomes full
            // width with style 101. z is true while a half-width row waits for its partner. A
            // half-width row that would be left alone (next row full width, or last in the list)
            // is widened. Example: [1,1,1,2] becomes [1,1,2,2], and [1,1,1] becomes [1,1,2].
            for (int i = 0; i < list.size(); i++) {
                FlowEntry entry2 = i > 0 ? list.get(i - 1) : null;
                FlowEntry entry22 = list.get(i);
                if (entry22 instanceof ArticleEntry && entry2 != null && (entry2.getViewType() == 10 || entry2.getViewType() == 12)) {
                    entry22.setSize(2);
                    ((ArticleEntry) entry22).style = 101;
                }
                if (entry22.getSize() == 1) {
                    if (i == list.size() - 1) {
                        if (!z) {
                            entry22.setSize(2);
                        }
                    } else if (entry22.getSize() == 1) {
                        if (list.get(i + 1).getSize() != 2 || z) {
                            z = !z;
                        } else {
                            entry22.setSize(2);
                        }
                    }
                } else {
                    z = false;
                }
            }
            // Second pass: a half-width ArticleEntry followed by a half-width row starts a pair,
            // and both items are cast to ArticleItem, so the next row must hold one. If both have
            // title blocks, each gets column span 1 and half of configProvider.width (1081 gives
            // 540 each). The partner is then skipped.
            for (int i2 = 0; i2 < list.size(); i2++) {
                FlowEntry entry23 = list.get(i2);
                if (entry23 instanceof ArticleEntry) {
                    if (entry23.getSize() == 1 && i2 < list.size() - 1 && list.get(i2 + 1).getSize() == 1) {
                        ArticleItem articleItem = (ArticleItem) entry23.item;
                        ArticleItem articleItem2 = (ArticleItem) list.get(i2 + 1).item;
                        articleItem.firstInPair = true;
                        articleItem2.firstInPair = false;
                        if (articleItem.article.getTitleBlock() != null && articleItem2.article.getTitleBlock() != null) {
                            String str = articleItem.article.getTitleBlock().text;
                            String str2 = articleItem2.article.getTitleBlock().text;
                            int i3 = this.configProvider.width / 2;
                            articleItem.columnSpan = 1;
                            articleItem2.columnSpan = 1;
                            articleItem.width = i3;
                            articleItem2.width = i3;
                        }
                        i2++;
                    } else if (entry23.getSize() == 2) {
                        ((ArticleItem) entry23.item).width = this.configProvider.width;
                    }
                }
            }
        }
        return list;
    }

    /**
     * Loads the next page with the loader shown, unless a load is running or the feed is
     * exhausted.
     */
    public synchronized void reload() {
        loadItems(false, false);
    }

    /** As reload; with force a load starts even while one runs (and without the loader row). */
    public synchronized void reload(boolean force) {
        loadItems(force, false);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        onBindViewHolder((ParallaxViewHolder) viewHolder, i);
    }

    @Override // LoadingAdapter, androidx.recyclerview.widget.RecyclerView.Adapter
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Drops any running load so no rows arrive for a detached list, then detaches the feed.
        this.disposables.clear();
        this.feed.onDetach();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        ParallaxViewHolder parallaxViewHolder2 = (ParallaxViewHolder) viewHolder;
        super.onViewDetachedFromWindow(parallaxViewHolder2);
        // A holder leaving the window collapses its parallax placeholder to 0 and has
        // parallaxHeight reset to -1 for its next bind.
        if (parallaxViewHolder2.parallaxPlaceholder != null) {
            parallaxViewHolder2.setParallaxHeight(0);
        }
        parallaxViewHolder2.parallaxHeight = -1;
    }

    /**
     * Runs when z is true, or when no load is in progress and isExhausted() is false. z2 leaves
     * updating and the loader untouched, while z alone skips only the loader.
     */
    public synchronized void loadItems(boolean z, boolean z2) {
        // With z the guard is skipped, so a second load can run alongside one already started.
        if ((!this.updating && !this.feed.isExhausted()) || z) {
            if (!z2) {
                this.updating = true;
                if (!z) {
                    showLoader();
                }
            }
            // Toward the end of this chain, toObservable, toViewItems and decorateItems run on the
            // computation scheduler, off the main thread. Only CallbackDispatcher, which gets the
            // entries and z2, and ActionHandler, which gets any error, run on the main thread.
            io.reactivex.disposables.CompositeDisposable compositeDisposable = this.disposables;
            io.reactivex.Observable<List<FeedItem>> observableLoadWithCallbacks = this.feed.loadWithCallbacks();
            io.reactivex.Scheduler scheduler = io.reactivex.schedulers.Schedulers.computation();
            compositeDisposable.add(observableLoadWithCallbacks.observeOn(scheduler).flatMap(new LoadStepFunction(this, 0)).observeOn(scheduler).map(new LoadStepFunction(this, 1)).map(new LoadStepFunction(this, 2)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CallbackDispatcher(this, z2), new ActionHandler(this), io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()));
        }
    }

    public void onBindViewHolder(ParallaxViewHolder parallaxViewHolder, int i) {
        Service service = this.feed.service;
        FeedItem feedItem = this.items.get(i).item;
        // Binding and the preload check happen only when the feed's service and the row's item are
        // both non-null.
        if (service != null && feedItem != null) {
            parallaxViewHolder.bind(service, feedItem, this.itemListener, this.analytics, this.configProvider, this.feedMode);
            // The reload is posted to the item view rather than run inside the bind, so its loader
            // insert and notification come after binding returns.
            if (this.items.size() - i < this.preloadThreshold && !this.updating) {
                parallaxViewHolder.itemView.post(new DeferredUpdateRunnable(this, 0));
            }
        }
        // The show-more button gets a new ViewClickListener on each bind, replacing the previous
        // one.
        if (parallaxViewHolder instanceof ShowMoreViewHolder) {
            TextView textView = ((ShowMoreViewHolder) parallaxViewHolder).showMoreButton;
            if (textView != null) {
                textView.setOnClickListener(new ViewClickListener(this));
            }
        }
    }

    /**
     * Empty here; prepare calls it with newly loaded entries.
     */
    public void onItemsLoaded(List<FlowEntry> items) {
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public ParallaxViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return this.viewHolderFactory.createViewHolder(viewGroup, i);
    }

    /** A full refresh: the list is cleared at once and loaded again with the loader shown. */
    public void refresh() {
        refresh(false);
    }

    /**
     * With z false, the rows are emptied and redrawn, and the load shows the initial loader in the
     * empty list. With z true, the rows stay while the feed restarts, and the load runs with z2,
     * so no loader is added. updating is cleared first so loadItems' guard does not block the new
     * load.
     */
    public void refresh(boolean z) {
        // A load still running was read from the feed before this clears it: it is dropped, and this loads anew.
        this.disposables.clear();
        this.updating = false;
        if (!z) {
            clearItems();
            this.feed.clear();
            this.feed.reset();
            notifyDataSetChanged();
        } else {
            this.feed.clear();
            this.feed.reset();
        }
        loadItems(false, z);
    }

    public void removeLastItem() {
        // The list must not be empty, because remove(-1) throws. If the notification throws, it is
        // printed and ignored. When one row is left, the whole list is redrawn as well.
        int size = this.items.size() - 1;
        this.items.remove(size);
        try {
            notifyItemRemoved(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.items.size() == 1) {
            notifyDataSetChanged();
        }
    }

    public void removeTrailingLoader() {
        // Outside a load or insertion, a trailing loader is left in place.
        if (this.updating && isLoaderShown()) {
            removeLastItem();
        }
    }

    /** The row shown in place of the results when a search finds nothing; null shows none. */
    public FeedItem searchQuery;

    /** Drops the rows (no change notification), as clearItems. */
    public void clear() {
        clearItems();
    }

    /** True while no row but a loader has been shown yet. */
    public boolean isFirstLoad() {
        // Also true for an empty list, since no row is checked.
        for (FlowEntry entry : this.items) {
            if (!(entry instanceof LoaderEntry)) {
                return false;
            }
        }
        return true;
    }

    /** Takes the trailing loader row away, if one is shown. */
    public void hideLoading() {
        if (isLoaderShown()) {
            removeLastItem();
        }
    }

    /** Hands newly loaded rows to onItemsLoaded before they are added. */
    public void prepare(List<FlowEntry> entries) {
        onItemsLoaded(entries);
    }

    /** Ends the list with the footer row when the source has no more items (appendFooter). */
    public void updateFooter() {
        appendFooter();
    }

    /**
     * A first load brought nothing: the loader goes and, when show is set, an error row (view type 6)
     * says so; retry (the load was a refresh) shows the same row.
     */
    public void showEmpty(boolean show, boolean retry) {
        hideLoading();
        // With updating cleared, an explicit reload or one triggered by binding can start again.
        this.updating = false;
        if (show) {
            this.items.add(new FlowEntry(new app.items.ErrorItem()));
            notifyItemInserted(this.items.size() - 1);
        }
    }
}
