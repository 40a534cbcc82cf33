/*
 * Gives grid span sizes for the suggestions list. Rows whose view type equals the ordinal of the
 * Title suggestion type take 2 spans, so on a two-column grid a title fills the row. Every other
 * row takes 1, as does any position when the recycler has no adapter.
 */
package app.publications.handlers;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.adapter.SearchSuggestionsAdapter;
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView;

public final class SuggestionsSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final SearchSuggestionsView suggestionsView;

    public SuggestionsSpanSizeLookup(SearchSuggestionsView searchSuggestionsView) {
        this.suggestionsView = searchSuggestionsView;
    }

    @Override
    public int getSpanSize(int i) {
        RecyclerView.Adapter adapter = this.suggestionsView.getItemsRecycler().getAdapter();
        boolean z = true;
        // Compares with the enum ordinal, so the adapter must report SuggestionType ordinals as
        // its view types for titles to be found.
        boolean z2 = adapter != null && adapter.getItemViewType(i) == SearchSuggestionsAdapter.SuggestionType.Title.ordinal();
        if (!z2) {
            z = false;
        }
        return z ? 2 : 1;
    }
}
