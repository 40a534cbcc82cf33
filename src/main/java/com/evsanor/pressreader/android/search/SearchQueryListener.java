/*
 * Keeps the static SearchView.defaultQuery in step with each text change. On submit, it passes a
 * non-empty query as a SearchQuery to the view's searchListener when one is set, and ignores empty
 * submits. Both callbacks return false.
 */
package com.evsanor.pressreader.android.search;

import android.text.TextUtils;

import searchbase.SearchListener;

public class SearchQueryListener extends SearchView.QueryTextListener {

    public final SearchView searchView;

    public SearchQueryListener(final SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        SearchView.defaultQuery = newText;
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(final String query) {
        if (!TextUtils.isEmpty(query)) {
            SearchListener listener = searchView.searchListener;
            if (listener != null) {
                listener.onSearch(new app.search.SearchQuery(query));
            }
        }
        return false;
    }
}
