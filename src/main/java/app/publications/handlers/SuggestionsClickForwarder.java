/*
 * Bridges the suggestions adapter's callbacks to the suggestions view's click listener, which is
 * looked up at each call. Clearing history becomes onSearchCleared, and a submitted query becomes
 * onSuggestionClick with the same text and flag. Both are dropped when no listener is set.
 */
package app.publications.handlers;

import com.evsanor.pressreader.android.publications.adapter.SearchSuggestionsAdapter;
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView;

import kotlin.jvm.internal.Intrinsics;

public final class SuggestionsClickForwarder implements SearchSuggestionsAdapter.SuggestionListener {
    public final SearchSuggestionsView suggestionsView;

    public SuggestionsClickForwarder(SearchSuggestionsView searchSuggestionsView) {
        this.suggestionsView = searchSuggestionsView;
    }

    @Override
    public void onClearHistory() {
        SearchSuggestionsView.ClickListener clickedListener = this.suggestionsView.getClickedListener();
        if (clickedListener != null) {
            clickedListener.onSearchCleared();
        }
    }

    @Override
    public void onQuerySubmitted(String str, boolean z) {
        // The query text must be non-null. It throws before the listener is reached otherwise.
        Intrinsics.checkNotNullParameter(str, "name");
        SearchSuggestionsView.ClickListener clickedListener = this.suggestionsView.getClickedListener();
        if (clickedListener != null) {
            // The flag from the adapter is passed through unchanged.
            clickedListener.onSuggestionClick(str, z);
        }
    }
}
