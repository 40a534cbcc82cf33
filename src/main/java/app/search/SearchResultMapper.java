/*
 * Maps search output in one of two modes, chosen by which constructor built it and checked through
 * searchModel being non-null. It serves both as an androidx and an RxJava Function. In the
 * publications mode, a raw page of titles becomes a PublicationsSearchResult marked as loading. In
 * the catalog mode, a Result holding a PublicationsSearchResult becomes the same Result holding a
 * SearchResultState, with newspapers converted through CatalogViewModel.toHubItems.
 */
package app.search;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;

import java.util.List;

import catalog.Category;
import catalog.Country;
import catalog.Language;
import app.common.Result;
import app.publications3.PublicationsSearchViewModel;
import kotlin.collections.CollectionsKt;
import androidx.arch.core.util.Function;

public final class SearchResultMapper<I, O>
implements Function, io.reactivex.functions.Function
{
    /**
     * Catalog mode: owner supplies toHubItems, and searchModel stays null so apply takes the
     * Result branch.
     */
    public SearchResultMapper(NewspaperFilter filter, CatalogViewModel view_model)
    {
        this.filter = filter;
        owner = view_model;
        searchModel = null;
    }

    /**
     * For a publications search: apply takes one page of catalog titles and gives the search
     * result for the filter.
     */
    public SearchResultMapper(NewspaperFilter filter, PublicationsSearchViewModel search_model)
    {
        this.filter = filter;
        owner = null;
        searchModel = search_model;
    }

    @Override
    public final Object apply(Object result)
    {
        if (searchModel != null)
        {
            // The page is wrapped in Result.Loading with false. The three other lists are empty
            // and the last two fields are null.
            return new PublicationsSearchResult(filter, new Result.Loading((List)result, false), kotlin.collections.EmptyList.INSTANCE,
                    kotlin.collections.EmptyList.INSTANCE, kotlin.collections.EmptyList.INSTANCE, null, null);
        }
        Result result2 = (Result)result;
        Object searchResultState = null;
        if (result2 != null)
        {
            PublicationsSearchResult result_value = (PublicationsSearchResult)result2.getValue();
            if (result_value != null)
            {
            	// A country on this mapper's filter replaces the result's country list. Example:
            	// country set gives a one-element list holding it; no country keeps
            	// result_value.getCountries().
            	Country country = this.filter.country;
            	List countries = country != null ? 
                		CollectionsKt.listOf(country) : 
                			null;
                
                // The state's filter comes from the result, not from this mapper's filter.
                NewspaperFilter filter = result_value.getFilter();
                
                // Hub items are always built with subscribing allowed.
                List<HubItemView<?>> hub_items = owner.toHubItems(result_value.getNewspapers(), true);
                
                List countries2 = countries != null ? 
                		countries : result_value.getCountries();
                
                List<Category> categories = result_value.getCategories();
                
                List<Language> languages = result_value.getLanguages();
                
                RegionsInfo regions = result_value.getRegions();
                
                List<Category> custom_categories = result_value.getCustomCategories();
                
                searchResultState = new SearchResultState(filter, hub_items, countries2, categories, languages, regions, custom_categories, null, 0, 384);
            }
        }
        // A result with no value maps to the same Result carrying a null state.
        return result2.withValue(searchResultState);
    }

    public final NewspaperFilter filter;
    public final CatalogViewModel owner;
    public final PublicationsSearchViewModel searchModel;
}
