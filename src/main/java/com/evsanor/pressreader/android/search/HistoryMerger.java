/*
 * Zip combiner that writes history into the shared results holder and returns that same holder. It
 * prefers the first list and takes the second only when the first is null or empty.
 */
package com.evsanor.pressreader.android.search;

import java.util.List;

import search.SuggestionItem;

public class HistoryMerger implements io.reactivex.functions.BiFunction {

    public final SearchAdapter.SearchResultsHolder holder;

    public HistoryMerger(final SearchAdapter searchAdapter, final SearchAdapter.SearchResultsHolder holder) {
        this.holder = holder;
    }

    @Override
    public SearchAdapter.SearchResultsHolder apply(final Object first, final Object second) throws Exception {
        List<SuggestionItem> suggestionItems = (List<SuggestionItem>) first;
        List<SuggestionItem> suggestionItems2 = (List<SuggestionItem>) second;
        holder.value.history = suggestionItems;
        // Example: server history empty and two local recent searches gives history equal to those
        // two.
        if (suggestionItems == null || suggestionItems.isEmpty()) {
            holder.value.history = suggestionItems2;
        }
        return holder;
    }

}
