/*
 * A one-argument function that shows a list of search suggestions in the suggestions view. If the
 * view's recycler already holds a SearchSuggestionsAdapter, the list is submitted to it. Otherwise
 * a new adapter is built from the list, its listener is set to forward clicks to the view, and it
 * is installed. The argument is only checked to be a non-null View.
 */
package app.publications.handlers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.adapter.SearchSuggestionsAdapter;
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import catalog.SearchItem;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import java.util.List;

public final class SearchSuggestionsUpdateAction extends Lambda implements Function1 {
    public final SearchSuggestionsView suggestionsView;
    /**
     * Stored by reference. Changes made to the list by the caller afterwards are not guarded
     * against.
     */
    public final List<SearchItem> suggestions;

    public SearchSuggestionsUpdateAction(SearchSuggestionsView searchSuggestionsView, List<? extends SearchItem> list) {
        // super(1) declares arity 1, matching Function1.
        super(1);
        this.suggestionsView = searchSuggestionsView;
        this.suggestions = (List<SearchItem>) list;
    }

    @Override
    public Object invoke(Object view) {
        // Throws ClassCastException for a non-View argument and NullPointerException for null.
        Intrinsics.checkNotNullParameter((View) view, "it");
        SearchSuggestionsView searchSuggestionsView = this.suggestionsView;
        List<SearchItem> list = this.suggestions;
        int i = SearchSuggestionsView.DEFAULT_POSITION;
        RecyclerView.Adapter adapter = searchSuggestionsView.getItemsRecycler().getAdapter();
        // Any other adapter type counts as absent and is replaced below.
        if (!(adapter instanceof SearchSuggestionsAdapter)) {
            adapter = null;
        }
        SearchSuggestionsAdapter searchSuggestionsAdapter = (SearchSuggestionsAdapter) adapter;
        if (searchSuggestionsAdapter == null) {
            RecyclerView itemsRecycler = searchSuggestionsView.getItemsRecycler();
            SearchSuggestionsAdapter searchSuggestionsAdapter2 = new SearchSuggestionsAdapter(list);
            // The click bridge is attached before the adapter is installed, so it is in place from
            // the first layout.
            searchSuggestionsAdapter2.listener = new SuggestionsClickForwarder(searchSuggestionsView);
            itemsRecycler.setAdapter(searchSuggestionsAdapter2);
        } else {
            // Reusing the adapter keeps the existing listener and the recycler's adapter
            // unchanged.
            searchSuggestionsAdapter.submitList(list);
        }
        return Unit.INSTANCE;
    }
}
