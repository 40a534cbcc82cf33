/*
 * Rx value callback for a suggestion request that passes each non-null result to the field's
 * SuggestionFilter, but only while the search text still equals the query the request was made
 * for.
 */
package com.evsanor.pressreader.android.search;

import search.ValueHolder;

public class ResultConsumer implements io.reactivex.functions.Consumer {

    public final SearchAutoComplete owner;
    public final CharSequence query;

    public ResultConsumer(SearchAutoComplete owner, CharSequence query) {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public void accept(Object o) throws Exception {
        ValueHolder result = (ValueHolder)o;
        if (result != null && owner.searchView.getQuery().equals(query.toString())) {
            ((SuggestionFilter)SearchAutoComplete.getFilterFor(owner)).onResult(result);
        }
    }
}
