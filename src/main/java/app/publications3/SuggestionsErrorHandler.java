package app.publications3;

import app.common.Result;
import io.reactivex.functions.Consumer;
import search.SuggestionItem;

import java.util.List;

/**
 * Records a failed suggestions request in the view model's suggestions state, keeping the items
 * and sticky flag it had. A null error message becomes an empty string so the failure always
 * carries text. Kind 0 is the only kind.
 */
public final class SuggestionsErrorHandler implements Consumer<Throwable> {
    public final SearchViewModel owner;
    public final int kind;

    public SuggestionsErrorHandler(SearchViewModel searchViewModel, int kind) {
        this.owner = searchViewModel;
        this.kind = kind;
    }

    @Override
    public void accept(Throwable error) {
        String message = error.getMessage();
        if (message == null) {
            message = "";
        }
        Result<List<SuggestionItem>> state = owner.suggestions;
        owner.suggestions = state.failure(message, false, state.valueOrNull(), state.getSticky());
    }
}
