/*
 * Rx error callback for a suggestion request. It prints the error, then acts only if the search
 * text still equals the query that started the request: it hides the loading indicator, passes
 * null to the filter's onResult and completes filtering with the current item count.
 */
package com.evsanor.pressreader.android.search;

import android.view.View;

public class ErrorConsumer implements io.reactivex.functions.Consumer {

    public final SearchAutoComplete owner;
    public final CharSequence query;

    public ErrorConsumer(SearchAutoComplete owner, CharSequence query) {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public void accept(Object o) throws Exception {
        ((Throwable)o).printStackTrace();
        if (owner.searchView.getQuery().equals(query.toString())) {
            if (owner.loadingIndicator != null) {
                owner.loadingIndicator.setVisibility(View.GONE);
            }
            ((SuggestionFilter) SearchAutoComplete.getErrorFilter(owner)).onResult(null);
            owner.onFilterComplete(SearchAutoComplete.itemCountOf(owner));
        }
    }
}
