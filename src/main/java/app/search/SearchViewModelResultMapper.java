/*
 * Maps a Result of a publications search into a Result of SearchResultState for the search view
 * model, keeping the Result wrapper and swapping only its value. Each catalog item becomes a
 * publication hub item whose two middle flags are the negation of the view model's restricted
 * setting; the filter and filter choices are copied across. A Result with no value maps to the
 * same Result carrying null.
 */
package app.search;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;
import app.common.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class SearchViewModelResultMapper<I, O> implements androidx.arch.core.util.Function {
    public final SearchViewModel searchViewModel;

    @Override
    public final Object apply(Object obj) {
        Object mapped;
        Result it = (Result) obj;
        if (it != null) {
            PublicationsSearchResult publicationsSearchResult = (PublicationsSearchResult) it.getValue();
            if (publicationsSearchResult != null) {
                NewspaperFilter filter = publicationsSearchResult.getFilter();
                SearchViewModel searchViewModel = this.searchViewModel;
                Objects.requireNonNull(searchViewModel);
                // Newspapers come from a nested Result; when it has no value the list becomes
                // empty rather than null.
                List<CatalogItem> list = (List) publicationsSearchResult.getNewspapers().getValue();
                List newspapers = null;
                if (list != null) {
                    ArrayList hubNewspapers = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                    for (CatalogItem news : list) {
                        // restricted is read for each item, so it must be non-null whenever any
                        // newspaper is present; with an empty or missing list it is never checked.
                        Intrinsics.checkNotNull(searchViewModel.restricted);
                        Intrinsics.checkNotNull(searchViewModel.restricted);
                        // Example: restricted false makes both middle flags true, restricted true
                        // makes them false; the second argument is always true and the last always
                        // false.
                        hubNewspapers.add(new HubItemView.Publication(new HubItem.Newspaper(news, true, !searchViewModel.restricted.booleanValue(), !searchViewModel.restricted.booleanValue(), false)));
                    }
                    newspapers = hubNewspapers;
                }
                if (newspapers == null) {
                    newspapers = EmptyList.INSTANCE;
                }
                List countries = publicationsSearchResult.getCountries();
                List categories = publicationsSearchResult.getCategories();
                List languages = publicationsSearchResult.getLanguages();
                RegionsInfo regions = publicationsSearchResult.getRegions();
                List customCategories = publicationsSearchResult.getCustomCategories();
                // Mask 384 keeps regions and custom categories, sets bookCategories to null and
                // the offset to 0.
                mapped = new SearchResultState(filter, newspapers, countries, categories, languages, regions, customCategories, null, 0, 384);
                return it.withValue(mapped);
            }
        }
        mapped = null;
        return it.withValue(mapped);
    }

    public SearchViewModelResultMapper(SearchViewModel searchViewModel) {
        this.searchViewModel = searchViewModel;
    }
}
