package searchbase;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mirovik.model.HotSpotInfo;
import com.evsanor.pressreader.android.core.net.SearchService;
import com.evsanor.pressreader.android.search.SearchAdapter;

import java.util.List;

import io.reactivex.functions.Function;
import search.SuggestionItem;

/**
 * Stores one section's answer in the adapter's current results holder and hands the holder on;
 * kind 0 is the recent searches, 1 the recommendations, 2 the publications, any other the hot
 * spots.
 */
public final class SearchResultHandler implements Function<Object, SearchAdapter.SearchResultsHolder> {
    public final SearchAdapter adapter;
    public final int kind;

    public SearchResultHandler(SearchAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public SearchAdapter.SearchResultsHolder apply(Object value) {
        SearchAdapter.SearchResultsHolder holder = adapter.resultsHolder;
        switch (kind) {
            case 0:
                holder.value.history = (List<SuggestionItem>) value;
                break;
            case 1:
                holder.value.recommendations = (List<SearchService.Recommendation>) value;
                break;
            case 2:
                holder.value.publications = (List<CatalogItem>) value;
                break;
            default:
                holder.value.hotSpots = (List<HotSpotInfo>) value;
                break;
        }
        return holder;
    }
}
