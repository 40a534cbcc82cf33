/*
 * Error handler for the search history request: any failure yields an empty list, which makes
 * HistoryMerger fall back to local recent searches.
 */
package com.evsanor.pressreader.android.search;

import java.util.ArrayList;
import java.util.List;

import search.SuggestionItem;

public class HistoryFallback implements io.reactivex.functions.Function {

    public HistoryFallback(final SearchAdapter searchAdapter) {

    }

    @Override
    public List<SuggestionItem> apply(final Object throwable) throws Exception {
        return new ArrayList<>(0);
    }

}
