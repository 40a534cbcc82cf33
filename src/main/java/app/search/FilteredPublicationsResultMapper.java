/*
 * Turns a search result into a screen state, putting featured documents ahead of matching
 * publications. It reads two filters, the searcher's and the view model's. Featured documents are
 * gathered only when the searcher's filter is in hot spot mode with nothing else set. When
 * featured items exist and the view model's filter targets no publication ids, the state holds
 * only those items. Otherwise publications are added after them, along with the result's facet
 * lists.
 */
package app.search;

import androidx.arch.core.util.Function;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.Document;
import com.evsanor.pressreader.android.publications.model.FeaturedDocument;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.model.HubItemViewKt;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import catalog.Category;
import catalog.Country;
import catalog.Language;
import app.common.Result;
import app.publications3.FeaturedRepository;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

/**
 * Meant to be applied to each search result, for example as a LiveData map function; the view
 * model must already hold a non-null filter.
 */
public final class FilteredPublicationsResultMapper<I, O> implements Function {
    public final FilteredPublicationsViewModel viewModel;

    public FilteredPublicationsResultMapper(FilteredPublicationsViewModel searchViewModel) {
        this.viewModel = searchViewModel;
    }

    @Override
    public final Object apply(Object input) {
        // A null input skips every branch, so searchResultState stays null before withValue is
        // called.
        Result result = (Result) input;
        // Collects featured items first, so they always come before publications in the final item
        // list.
        ArrayList arrayList2 = new ArrayList();
        NewspaperFilter searchFilter = this.viewModel.bookSearcher.filter;
        boolean featuredOnly = false;
        List countryCodesOf = null;
        Object searchResultState = null;
        // Featured documents are only shown for an unrestricted hot spot filter
        if (searchFilter.mode == NewspaperFilter.FilterMode.FeaturedByHotSpot && searchFilter.path == null && searchFilter.country == null && searchFilter.region == null && searchFilter.language == null && searchFilter.category == null) {
            Iterable documents = FeaturedRepository.documents;
            Collection arrayList;
            if (documents == null) {
                arrayList = null;
            } else {
                // Sizes the list from the source when it is a collection, or 10 otherwise; each
                // document becomes a featured hub item view.
                arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(documents, 10));
                for (Document document : (Iterable<Document>) documents) {
                    FeaturedDocument featuredDocument = HubItemViewKt.toFeaturedDocument(document);
                    HubItem.FeaturedDocumentItem item = new HubItem.FeaturedDocumentItem(featuredDocument);
                    arrayList.add(new HubItemView.FeaturedContentDocument(item));
                }
            }
            // A null repository list adds nothing, leaving arrayList2 empty so the featured-only
            // branch cannot be chosen.
            arrayList2.addAll(arrayList == null ? EmptyList.INSTANCE : arrayList);
        }
        if (result != null) {
            PublicationsSearchResult publicationsSearchResult = (PublicationsSearchResult) result.getValue();
            if (publicationsSearchResult != null) {
                NewspaperFilter filter = this.viewModel.filter;
                Intrinsics.checkNotNull(filter);
                Country country = filter.country;
                // A chosen country narrows the country list to that one entry, so the result's own
                // country list is not used.
                if (country != null) {
                    countryCodesOf = CollectionsKt.listOf(country);
                    searchResultState = countryCodesOf;
                }
                // Featured-only needs three conditions: at least one featured item, an empty
                // cidList and a null cid.
                if (!arrayList2.isEmpty()) {
                    FilteredPublicationsViewModel searchViewModel2 = this.viewModel;
                    NewspaperFilter filter2 = searchViewModel2.filter;
                    Intrinsics.checkNotNull(filter2);
                    if (filter2.cidList.isEmpty()) {
                        NewspaperFilter filter3 = searchViewModel2.filter;
                        Intrinsics.checkNotNull(filter3);
                        if (filter3.cid == null) {
                            featuredOnly = true;
                        }
                    }
                }
                if (featuredOnly) {
                    EmptyList emptyList = EmptyList.INSTANCE;
                    // Every list other than the items is empty here, so no facet choices are
                    // offered alongside the featured documents.
                    searchResultState = new SearchResultState(publicationsSearchResult.getFilter(), arrayList2, emptyList, emptyList, emptyList, null, null, null, 0, 384);
                } else {
                    // Featured items stay first; the newspapers are converted by the view model,
                    // which needs hideCovers set.
                    List items = CollectionsKt.plus(arrayList2, this.viewModel.toPublicationItems(publicationsSearchResult.getNewspapers()));
                    // Reached only when no country was chosen, so the full country list from the
                    // result is used.
                    if (searchResultState == null) {
                        countryCodesOf = publicationsSearchResult.getCountries();
                        searchResultState = countryCodesOf;
                    }
                    List<Category> categories = publicationsSearchResult.getCategories();
                    List<Language> languages = publicationsSearchResult.getLanguages();
                    RegionsInfo regions = publicationsSearchResult.getRegions();
                    List<Category> customCategories = publicationsSearchResult.getCustomCategories();
                    searchResultState = new SearchResultState(publicationsSearchResult.getFilter(), items, countryCodesOf, categories, languages, regions, customCategories, null, 0, 384);
                }
            }
        }
        return result.withValue(searchResultState);
    }
}
