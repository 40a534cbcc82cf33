/*
 * Error handler for the server recommendations request: any failure yields an empty list, so
 * RecommendationsMerger falls back to the rewards-manager suggestions.
 */
package com.evsanor.pressreader.android.search;

import com.evsanor.pressreader.android.core.net.SearchService;

import java.util.ArrayList;
import java.util.List;

public class RecommendationsFallback implements io.reactivex.functions.Function {

    public RecommendationsFallback(final SearchAdapter searchAdapter) {
    }

    @Override
    public List<SearchService.Recommendation> apply(final Object throwable) throws Exception {
        return new ArrayList<>(0);
    }

}
