/*
 * Zip combiner that stores recommendations in the shared results holder and returns that holder.
 * It uses the server list when it has entries; otherwise it uses the second list, cast to the same
 * Recommendation list type.
 */
package com.evsanor.pressreader.android.search;

import com.evsanor.pressreader.android.core.net.SearchService;

import java.util.List;

public class RecommendationsMerger implements io.reactivex.functions.BiFunction {

    public final SearchAdapter.SearchResultsHolder holder;

    /**
     * The adapter argument is not kept; only the holder captured when the request was built is
     * written.
     */
    public RecommendationsMerger(final SearchAdapter searchAdapter, final SearchAdapter.SearchResultsHolder holder) {
        this.holder = holder;
    }

    @Override
    public SearchAdapter.SearchResultsHolder apply(final Object first, final Object second) throws Exception {
        List<SearchService.Recommendation> recommendations = (List<SearchService.Recommendation>) first;
        List<SearchService.Recommendation> recommendations2 = (List<SearchService.Recommendation>) second;
        holder.value.recommendations = recommendations;
        if (recommendations == null || recommendations.isEmpty()) {
            holder.value.recommendations = recommendations2;
        }
        return holder;
    }

}
