/*
 * The base class for filters used by SearchAutoComplete. Subclasses supply an Rx request per
 * keyword through buildRequest and receive its values through onResult, which replaces the
 * platform's synchronous performFiltering and publishResults path that startFiltering bypasses.
 */
package com.evsanor.pressreader.android.search;

import android.widget.Filter;

import search.ValueHolder;

public abstract class SuggestionFilter<T extends ValueHolder> extends Filter {

    public abstract void onResult(T valueHolder);

    public abstract io.reactivex.Observable<T> buildRequest(String keyword);

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {

    }
}
