package com.evsanor.pressreader.android.publications.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.net.SearchSortOrder;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.article.card.ParallaxViewHolder;
import app.collections.BaseFlowAdapter;
import app.feed.FlowBlockListener;
import app.feed2.SearchFeed;
import app.items.ArticleItem;
import app.items.FeedItem;
import app.items.HeaderItem;
import app.reading2.PageSelector;
import app.search.SearchResultsViewModel;
import flow.ArticleEntry;
import flow.FlowEntry;
import flow.LoaderEntry;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * The rows of the search results "All" and "Articles" tabs: section rows (publications, books,
 * interests carousels with their headers, headerCount of them) on top, then the found articles.
 * The rows are filled from the view model's search states by SearchResultsObserver.
 */
public final class SearchResultsArticlesAdapter extends BaseFlowAdapter {

    /** One entry of the sort order spinner; the label is what the spinner shows. */
    public static final class SortOption {
        public final SearchSortOrder sortOrder;
        public final String label;

        public SortOption(SearchSortOrder sortOrder, String label) {
            this.sortOrder = sortOrder;
            this.label = label;
        }

        public SearchSortOrder getSort() {
            return sortOrder;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    public static final int STATE_FOUND = 0;
    public static final int STATE_NOTHING_FOUND = 1;

    public final WeakReference<SearchResultsViewModel> viewModelRef;
    public final WeakReference<SearchResultsViewModel> viewModel;
    public final WeakReference<LifecycleOwner> lifecycleOwnerRef;
    public final List<FlowEntry> mData = items;
    /** true on the "All" tab, which shows a stories header above the articles. */
    public final boolean showAll;
    public final int sectionId;
    public int headerCount;
    public boolean isUpdating;
    public boolean isLastPage;
    public int currentState = STATE_FOUND;
    public boolean articlesFound;
    public Function0<Unit> onPublicationsShown;
    /** Subscriptions of the books row; the row clears them when it is unbound. */
    public final CompositeDisposable bookPresenter = new CompositeDisposable();
    /** Header rows added by addAllSectionHeader and not yet notified. */
    private int pendingHeaders;
    private List<FeedItem> lastArticles = new ArrayList<>();
    private String lastArticlesQuery;

    public SearchResultsArticlesAdapter(SearchResultsViewModel searchViewModel, LifecycleOwner lifecycleOwner, FlowBlockListener listener, PageSelector configProvider, boolean showAll) {
        // Rows take the search results' own holders (SearchViewHolderFactory: the section headers
        // and the search article layouts); other types fall back to the feed's.
        super(new SearchFeed(app.di.AppComponent4.getInstance().getServiceManager().getCurrentService(), null),
                new app.article.card.SearchViewHolderFactory(app.resources.ScreenUtils.isTablet()), listener, null, configProvider,
                ArticleHtmlController.ViewMode.Search, false, null, null, null);
        this.viewModelRef = new WeakReference<>(searchViewModel);
        this.viewModel = this.viewModelRef;
        this.lifecycleOwnerRef = new WeakReference<>(lifecycleOwner);
        this.showAll = showAll;
        this.sectionId = searchViewModel.searchSectionId;
        // Pages are asked for by the view model (InfiniteScrollListener), never by the feed.
        this.preloadThreshold = 0;
    }

    /** Whether the result belongs to the query last searched for; its articles are kept as the cache. */
    public boolean isCurrentResult(ArticlesSearchResult result) {
        SearchResultsViewModel vm = viewModelRef.get();
        if (vm == null || !Intrinsics.areEqual(result.getQuery(), vm.lastQuery)) {
            return false;
        }
        if (result.getItems() != null) {
            lastArticles = new ArrayList<>(result.getItems());
            lastArticlesQuery = result.getQuery();
        }
        return true;
    }

    /** The articles of the current query received so far (none yet for a new query). */
    public List<FeedItem> cachedArticles() {
        SearchResultsViewModel vm = viewModelRef.get();
        return vm != null && Intrinsics.areEqual(lastArticlesQuery, vm.lastQuery) ? lastArticles : new ArrayList<>();
    }

    /** Appends the stories header and the sort row once; they are notified through pendingHeaderCount. */
    public void addAllSectionHeader() {
        for (FlowEntry entry : mData) {
            if (entry.item instanceof HeaderItem && ((HeaderItem) entry.item).type == HeaderItem.HeaderType.SEARCH_STORIES) {
                return;
            }
        }
        mData.add(new FlowEntry(new HeaderItem(HeaderItem.HeaderType.SEARCH_STORIES)));
        mData.add(new FlowEntry(new SearchResultsArticlesView.ViewType20Item()));
        pendingHeaders += 2;
    }

    /** Returns and clears the count of header rows added but not yet notified. */
    public int pendingHeaderCount() {
        int count = pendingHeaders;
        pendingHeaders = 0;
        return count;
    }

    public List<FlowEntry> toEntries(List<FeedItem> feedItems) {
        List<FlowEntry> entries = new ArrayList<>(feedItems.size());
        for (FeedItem item : feedItems) {
            entries.add(item instanceof ArticleItem ? new ArticleEntry((ArticleItem) item) : new FlowEntry(item));
        }
        return entries;
    }

    public boolean isArticlesEmpty() {
        for (FlowEntry entry : mData) {
            if (entry.item instanceof ArticleItem) {
                return false;
            }
        }
        return true;
    }

    public void setArticlesFound(boolean found) {
        this.articlesFound = found;
        setState(found ? STATE_FOUND : STATE_NOTHING_FOUND);
    }

    public void setState(int state) {
        this.currentState = state;
        notifyDataSetChanged();
    }

    public void addLoadingItem() {
        if (mData.isEmpty() || !(mData.get(mData.size() - 1) instanceof LoaderEntry)) {
            mData.add(new LoaderEntry());
            notifyItemInserted(mData.size() - 1);
        }
    }

    /** Takes away every loading and placeholder row. */
    public void removeLoadingItem() {
        for (int i = mData.size() - 1; i >= 0; i--) {
            if (mData.get(i) instanceof LoaderEntry) {
                mData.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    private boolean isHeader(FlowEntry entry, HeaderItem.HeaderType type) {
        return entry.item instanceof HeaderItem && ((HeaderItem) entry.item).type == type;
    }

    public boolean isBooksHeader(FlowEntry entry) {
        return isHeader(entry, HeaderItem.HeaderType.SEARCH_BOOKS);
    }

    public boolean isBooksItem(FlowEntry entry) {
        return entry.item instanceof SearchResultsArticlesView.ViewType27Item;
    }

    public boolean isInterestsHeader(FlowEntry entry) {
        return isHeader(entry, HeaderItem.HeaderType.SEARCH_INTERESTS);
    }

    public boolean isInterestsItem(FlowEntry entry) {
        return entry.item instanceof SearchResultsArticlesView.ViewType21Item;
    }

    public boolean hasPublicationsSection() {
        for (FlowEntry entry : mData) {
            if (entry.item instanceof SearchResultsArticlesView.ViewType19Item) {
                return true;
            }
        }
        return false;
    }

    private void removeSection(HeaderItem.HeaderType type, Class<?> rowType) {
        Iterator<FlowEntry> it = mData.iterator();
        int index = 0;
        while (it.hasNext()) {
            FlowEntry entry = it.next();
            if (isHeader(entry, type) || rowType.isInstance(entry.item)) {
                it.remove();
                headerCount--;
                notifyItemRemoved(index);
            } else {
                index++;
            }
        }
        updateSections();
    }

    public void removePublicationsSection() {
        removeSection(HeaderItem.HeaderType.SEARCH_PUBLICATIONS, SearchResultsArticlesView.ViewType19Item.class);
    }

    public void removeInterestsSection() {
        removeSection(HeaderItem.HeaderType.SEARCH_INTERESTS, SearchResultsArticlesView.ViewType21Item.class);
    }

    public void removeBooksSection() {
        removeSection(HeaderItem.HeaderType.SEARCH_BOOKS, SearchResultsArticlesView.ViewType27Item.class);
    }

    /** Rebinds the section rows above the articles. */
    public void updateSections() {
        if (headerCount > 0) {
            notifyItemRangeChanged(0, Math.min(headerCount, mData.size()));
        }
    }

    @Override
    public ParallaxViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == SearchResultsArticlesView.ViewType19Item.VIEW_TYPE) {
            NestedCarouselSectionView view = new NestedCarouselSectionView(viewGroup.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new PublicationsObserver(this, view);
        }
        if (viewType == SearchResultsArticlesView.ViewType20Item.VIEW_TYPE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sorting_item, viewGroup, false);
            return new SortingViewHolder(this, view);
        }
        return super.onCreateViewHolder(viewGroup, viewType);
    }
}
