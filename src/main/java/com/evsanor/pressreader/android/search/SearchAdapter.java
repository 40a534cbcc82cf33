/*
 * Feeds the search suggestion dropdown. The filter runs a query as several reactive requests
 * merged into one stream. onResult then rebuilds a flat list of SearchItem rows, grouped into
 * header-led sections in SearchSection order, and redraws. The history and recommendation zips
 * write into a shared SearchResultsHolder and emit it, while the other requests go through
 * SearchResultHandler. An event bus subscription swaps updated opinions into matching rows.
 */
package com.evsanor.pressreader.android.search;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mirovik.model.HotSpotInfo;
import com.evsanor.pressreader.android.core.net.CatalogItemsParser;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.core.net.SearchService;
import com.evsanor.pressreader.android.opinion.OpinionListBinder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.common.NetworkUtils;
import app.di.AppComponent4;
import bus.EventBus;
import app.navigation.BaseNavigator;
import opinion.Opinion;
import app.resources.ScreenUtils;
import search.SearchCallable;
import searchbase.SearchResultHandler;
import search.SearchResultsAdapter;
import search.SuggestionItem;
import search.ValueHolder;
import services.ServiceHolder;

public class SearchAdapter extends SearchResultsAdapter {

    public static final int initialIndex = 0;

    public final SearchView searchView;

    /**
     * Cleared by refresh; clear drops the subscriptions but leaves the container usable.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * The rows shown, in display order; a row's index is its adapter position and item id, and its
     * type ordinal is its view type.
     */
    public java.util.List<SearchItem> items = new ArrayList<SearchAdapter.SearchItem>();

    /**
     * Ordinals double as view types, so getViewTypeCount tracks the number of constants. Each
     * constant must always bind to the same row class so recycled views cast correctly.
     */
    public enum ItemType {
        SourcesHeader,
        Sources,
        SourcesNMore,
        OpinionsHeader,
        Opinions,
        ChannelsHeader,
        Channels,
        HotSpotsHeader,
        HotSpots,
        HistoryHeader,
        History,
        TrendsHeader,
        Trends,
        RecommendationsHeader,
        Recommendations,
        AdvancedSearch,
        ClearSearch
    }

    /**
     * Declaration order is display order. Only Sources, HotSpots, History and Recommendations have
     * fill steps; the other constants add no rows.
     */
    public enum SearchSection {
        Sources,
        Opinions,
        Channels,
        HotSpots,
        History,
        Trends,
        Recommendations
    }

    public SearchAdapter(final SearchView searchView) {
        this.searchView = searchView;

        // Events are observed on the main thread because the handler changes items and calls
        // notifyDataSetChanged, which adapters expect on that thread.
        opinionDisposables.
                add(EventBus.instance
                .listen(OpinionListBinder.OpinionItemWrapper.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(final Object event) throws Exception {
                        OpinionListBinder.OpinionItemWrapper opinionAndReaction = (OpinionListBinder.OpinionItemWrapper) event;
                        Opinion opinion = opinionAndReaction.item;
                        boolean updated = false;
                        // Only the first Opinions row with the same opinionId gets the new object;
                        // with no match nothing is redrawn.
                        for (int i = 0; i < items.size(); i++) {
                            SearchItem item = items.get(i);
                            if (item.type.equals(ItemType.Opinions) && opinion.opinionId == ((Opinion) item.data).opinionId) {
                                item.data = opinion;
                                updated = true;
                                break;
                            }
                        }
                        if (updated) notifyDataSetChanged();
                    }
                }));
    }

    @Override
    public void refresh() {
        disposables.clear();
        opinionDisposables.dispose();
    }

    /**
     * One field per section; any may be null, which the fill methods treat like an empty list.
     */
    public static class SearchResults {
        public List<CatalogItem> publications;
        public List<HotSpotInfo> hotSpots;
        public List<SuggestionItem> history;
        public List<SearchService.Recommendation> recommendations;
    }

    /**
     * Starts with an empty SearchResults so the mergers can write fields without checking value
     * for null.
     */
    public static class SearchResultsHolder extends ValueHolder<SearchResults> {
        public SearchResultsHolder() {
            super();
            value = new SearchResults();
        }
    }

    /**
     * Shared target of the history and recommendation mergers, which write into its value and emit
     * it as the result.
     */
    public SearchResultsHolder resultsHolder = new SearchResultsHolder();

    public final SuggestionFilter<SearchResultsHolder> filter = new SuggestionFilter<SearchAdapter.SearchResultsHolder>() {
        @Override
        public void onResult(final SearchResultsHolder results) {
            // Each result rebuilds the rows from scratch, so a null result leaves only the
            // advanced search link, if it applies.
            items.clear();
            if (results != null) {
                ArrayList<SearchSection> sectionsToDisplay = sectionsFromValues();
                for (SearchSection section : sectionsToDisplay) {
                    if (SearchSection.Sources.equals(section)) {
                        fillSources(results.value.publications);
                    } else if (SearchSection.HotSpots.equals(section)) {
                        fillHotSpots(results.value.hotSpots);
                    } else if (SearchSection.History.equals(section)) {
                        fillHistory(results.value.history);
                    } else if (SearchSection.Recommendations.equals(section)) {
                        fillRecommendations(results.value.recommendations);
                    }
                }
            }
            fillAdvancedSearch();
            Activity activity = getActivity();
            // Skips the redraw when there is no activity or it is finishing; any throwable from
            // the redraw is printed and logged instead of propagated.
            if (activity != null && !activity.isFinishing())
                try {
                    notifyDataSetChanged();
                } catch (Throwable t) {
                    t.printStackTrace();
                    AppComponent4.getInstance().preferenceStore.logException(t);
                }
        }

        @Override
        public io.reactivex.Observable<SearchResultsHolder> buildRequest(final String query) {
            ArrayList requests = new ArrayList<>();
            // An empty query starts a fresh holder, dropping history and recommendations from
            // earlier queries.
            if (TextUtils.isEmpty(query)) {
                resultsHolder = new SearchResultsHolder();
            }

            // Offline, no server call is made: only local recent searches and rewards-manager
            // suggestions are requested, with handler indexes 0 and 1.
            if (!AppComponent4.getInstance().getReaderManager().isOnline()) {
                SearchCallable recentSearches = new SearchCallable(AppComponent4.getInstance().getRewardsManager(), query, 5, 1);
                requests.add(new io.reactivex.internal.operators.single.SingleFromCallable<>(recentSearches).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(new SearchResultHandler(SearchAdapter.this, 0)).toObservable());

                requests.add(AppComponent4.getInstance().getRewardsManager().suggest(query, 10).map(new SearchResultHandler(SearchAdapter.this, 1)).toObservable());
                // flatMap with identity merges the request observables, so results arrive as each
                // finishes, not in list order.
                return new io.reactivex.internal.operators.observable.ObservableFromIterable<>(requests).flatMap(io.reactivex.internal.functions.Functions.identity());
            }

            // Online with an empty query, only history is requested; publications and
            // recommendations are skipped.
            if (TextUtils.isEmpty(query)) {
                return buildObservable(SearchAdapter.this, resultsHolder, query);
            }

            // publications matching the query, ranked by the catalog
            RestRequest request = new RestRequest(ServiceHolder.getCurrent(), "catalog/publications");
            request.uriBuilder.appendQueryParameter("orderBy", "rank desc");
            request.uriBuilder.appendQueryParameter("q", query == null ? "" : query);
            request.uriBuilder.appendQueryParameter("limit", String.valueOf(5));
            // A failed publications request becomes an empty list before the handler, so one
            // failure does not end the merged stream.
            requests.add(request.execute().map(new CatalogItemsParser()).onErrorReturn(new PublicationsFallback(SearchAdapter.this)).map(new SearchResultHandler(SearchAdapter.this, 2)).toObservable());

            ArrayList<HotSpotInfo> hotSpots = new ArrayList<HotSpotInfo>();
            requests.add(new io.reactivex.internal.operators.single.SingleJust<>(hotSpots).map(new SearchResultHandler(SearchAdapter.this, 3)).toObservable());

            requests.add(buildObservable(SearchAdapter.this, resultsHolder, query));

            // Captured now so the merger writes into the holder this request began with, even if a
            // later empty query replaces resultsHolder.
            final SearchResultsHolder holder = resultsHolder;
            // Server recommendations and rewards-manager suggestions, 10 each at most, are zipped,
            // and the merger prefers the server list.
            requests.add(io.reactivex.Single.zip(SearchService.getRecommendations(query, 10).onErrorReturn(
                    new RecommendationsFallback(SearchAdapter.this)),
                    AppComponent4.getInstance().getRewardsManager().suggest(query, 10),
                    new RecommendationsMerger(SearchAdapter.this, holder)).toObservable());

            return new io.reactivex.internal.operators.observable.ObservableFromIterable<>(requests).flatMap(io.reactivex.internal.functions.Functions.identity());
        }
    };

    // server history merged with locally stored recent searches
    public static io.reactivex.Observable buildObservable(final SearchAdapter adapter, final SearchResultsHolder holder, final String query) {
        // Failures become an empty list, so the zip still fires and the merger falls back to the
        // local list.
        io.reactivex.Single history = SearchService.getSearchHistory(query, 4, 5).onErrorReturn(new HistoryFallback(adapter));
        SearchCallable recentSearches = new SearchCallable(AppComponent4.getInstance().getRewardsManager(), query, 5, 1);
        // The callable runs on the io scheduler; zip waits for both, then HistoryMerger writes
        // into holder and emits it.
        return io.reactivex.Single.zip(history, new io.reactivex.internal.operators.single.SingleFromCallable<>(recentSearches).subscribeOn(io.reactivex.schedulers.Schedulers.io()), new HistoryMerger(adapter, holder)).toObservable();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public final Context getContext() {
        return searchView.getContext();
    }

    public final Activity getActivity() {
        return BaseNavigator.activityFromContext(getContext());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Ids are positions, so they change whenever items is rebuilt.
        return position;
    }

    @Override
    public int getItemViewType(final int position) {
        // The ordinal keeps every type between 0 and getViewTypeCount() - 1, the range the list
        // view accepts.
        return items.get(position).type.ordinal();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        SearchItem item = items.get(position);
        // convertView is null or a recycled row of the same view type, so each item's bindView can
        // cast it to its own row class.
        return item.bindView(convertView);
    }

    @Override
    public int getViewTypeCount() {
        return ItemType.values().length;
    }

    /**
     * Lists every SearchSection in declaration order; onResult walks this list, so reordering the
     * enum reorders sections.
     */
    private ArrayList<SearchSection> sectionsFromValues() {
        ArrayList<SearchSection> result = new ArrayList<SearchSection>();

        for (SearchSection section : SearchSection.values()) {
            result.add(section);
        }
        return result;
    }

    /**
     * Inner class, so each row holds its adapter; subclasses in other files call adapter.super to
     * supply it. data stays mutable for the opinion listener.
     */
    public abstract class SearchItem {
        public Object data;
        public ItemType type;

        public SearchItem(final Object data, final ItemType type) {
            this.data = data;
            this.type = type;
        }

        abstract public View bindView(View view);
    }

    public class HeaderItem extends SearchItem {

        public String title;

        public HeaderItem(final Object data, final ItemType type, final String title) {
            super(null, type);
            this.title = title;
        }

        @Override
        public View bindView(final View view) {
            SearchHeaderListItem row = (SearchHeaderListItem) view;
            if (row == null) row = new SearchHeaderListItem(getContext(), null);

            row.titleView.setText(this.title);
            return row;
        }
    }

    /*Sources*/
    private void fillSources(final List<CatalogItem> data) {
        // Null or empty lists add nothing, not even a header; the other fill methods follow the
        // same rule.
        if (data != null && !data.isEmpty()) {
            // One formatter in the default locale is shared by every source row of this pass,
            // giving day, short month name and four-digit year.
            SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
            String title = getContext().getString(R.string.local_store_title);
            items.add(new HeaderItem(null, ItemType.SourcesHeader, title));
            for (int i = 0; i < data.size(); i++) {
                items.add(new SourceItem(this, data.get(i), ItemType.Sources, dateFormat));
            }
        }
    }

    /*HotSpots*/
    private void fillHotSpots(final List<HotSpotInfo> hotSpots) {
        if (hotSpots != null && !hotSpots.isEmpty()) {
            ItemType type = ItemType.HotSpotsHeader;

            String title = getContext().getString(R.string.hotspots);
            items.add(new HeaderItem(null, type, title));

            for (int i = 0; i < hotSpots.size(); i++) {
                items.add(new HotSpotItem(this, hotSpots.get(i), ItemType.HotSpots));
            }
        }
    }

    /*History, with the clear search history link*/
    private void fillHistory(final List<SuggestionItem> suggests) {
        if (suggests != null && !suggests.isEmpty()) {
            ItemType type = ItemType.HistoryHeader;
            String title = getContext().getString(R.string.history);
            items.add(new HeaderItem(null, type, title));

            for (int i = 0; i < suggests.size(); i++) {
                items.add(new HistoryItem(this, suggests.get(i), ItemType.History));
            }
            // The clear-history link follows the history rows and appears only when connected.
            if (NetworkUtils.isConnected()) {
                items.add(new ClearHistoryItem(this, null, ItemType.ClearSearch));
            }
        }
    }

    /*Recommendations*/
    private void fillRecommendations(final List<SearchService.Recommendation> suggests) {
        if (suggests != null && !suggests.isEmpty()) {
            ItemType type = ItemType.RecommendationsHeader;
            String title = getContext().getString(R.string.suggestions);
            items.add(new HeaderItem(null, type, title));
            for (int i = 0; i < suggests.size(); i++) {
                items.add(new RecommendationItem(this, suggests.get(i), ItemType.Recommendations));
            }
        }
    }

    /*Advanced search link*/
    private void fillAdvancedSearch() {
        // Shown only on tablets with a network connection.
        if (NetworkUtils.isConnected() && ScreenUtils.isTablet()) {
            items.add(new AdvancedSearchItem(this, null, ItemType.AdvancedSearch));
        }

    }

    public io.reactivex.disposables.CompositeDisposable opinionDisposables = new io.reactivex.disposables.CompositeDisposable();

}
