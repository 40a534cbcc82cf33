/*
 * Reacts to a choice in the article sort list. It reads the chosen SortOption from
 * SortOptionsAdapter and records its position in the shared index. If the search view model is
 * still reachable and the order really changed, it stores the new order on the repository and
 * pushes the last article search parameters onto articleSearchQueries.
 */
package com.evsanor.pressreader.android.publications.adapter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import android.view.View;
import android.widget.AdapterView;

import com.evsanor.pressreader.android.core.net.SearchSortOrder;

import java.util.Objects;

import app.publications3.SearchViewModel;
import app.search.SearchResultsViewModel;
import search.SearchArticleParams;

public final class SortItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final SortOptionsAdapter sortAdapter;
    public final Ref.IntRef selectedIndex;
    public final SearchResultsArticlesAdapter adapter;

    public SortItemSelectedListener(SortOptionsAdapter sortOptionsAdapter, Ref.IntRef intRef, SearchResultsArticlesAdapter searchResultsArticlesAdapter) {
        this.sortAdapter = sortOptionsAdapter;
        this.selectedIndex = intRef;
        this.adapter = searchResultsArticlesAdapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        Intrinsics.checkNotNullParameter(view, "view");
        SearchResultsArticlesAdapter.SortOption item = this.sortAdapter.getItem(i);
        // A position with no option, or whose option has no sortOrder, is ignored and leaves the
        // index unchanged.
        SearchSortOrder searchSortOrder = item == null ? null : item.sortOrder;
        if (searchSortOrder != null) {
            // Shared Ref.IntRef, also read by SortOptionsAdapter to highlight the selected entry.
            this.selectedIndex.element = i;
            // The adapter holds only a weak reference. Once the view model is gone, the index is
            // still updated but nothing is emitted.
            SearchResultsViewModel searchViewModel2 = this.adapter.viewModelRef.get();
            if (searchViewModel2 != null) {
                SearchViewModel searchViewModel = searchViewModel2.searchRepository;
                Objects.requireNonNull(searchViewModel);
                // Choosing the current order again does nothing, so no duplicate query is emitted.
                if (searchSortOrder != searchViewModel.sortOrder) {
                    searchViewModel.sortOrder = searchSortOrder;
                    SearchArticleParams searchArticleParams = searchViewModel.searchArticleParams;
                    // With no earlier search parameters, the new order is only stored and nothing
                    // is emitted.
                    if (searchArticleParams != null) {
                        searchViewModel.articleSearchQueries.onNext(searchArticleParams);
                    }
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
