package search;

import androidx.arch.core.util.Function;

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import app.common.Result;
import app.search.PublicationsListViewModel;
import app.search.SearchResultState;

/**
 * Turns the filter loader's search result into the list's state, keeping the Result wrapper, and
 * keeps the latest one as the view model's cached state.
 */
public final class PublicationsSourceFunction<I, O> implements Function<Result<PublicationsSearchResult>, Result<SearchResultState>> {
    public final PublicationsListViewModel owner;

    public PublicationsSourceFunction(PublicationsListViewModel owner) {
        this.owner = owner;
    }

    @Override
    public Result<SearchResultState> apply(Result<PublicationsSearchResult> result) {
        PublicationsSearchResult value = result.getValue();
        SearchResultState state = null;
        if (value != null) {
            state = new SearchResultState(value.getFilter(), owner.toHubItems(value.getNewspapers().getValue()),
                    value.getCountries(), value.getCategories(), value.getLanguages(), value.getRegions(),
                    value.getCustomCategories(), null, 0);
        }
        Result<SearchResultState> mapped = result.withValue(state);
        owner.regionalEditions.setValue(mapped);
        return mapped;
    }
}
