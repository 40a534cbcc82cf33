/*
 * Source of catalog filter options, adding a filter-data LiveData to the search state of
 * SearchStateSource. FilterData is a value class over categories, countries, languages, regions
 * and top-level filters. Its equals, hashCode and toString each cover all five fields. Because the
 * constructor always stores null regions, two instances never differ by region.
 */
package app.search;

import androidx.lifecycle.LiveData;

import com.evsanor.pressreader.android.publications.model.RegionsInfo;

import java.util.List;

import catalog.Category;
import catalog.Country;
import catalog.HashUtils;
import catalog.Language;
import app.catalog.filter.CatalogKey;
import kotlin.jvm.internal.Intrinsics;

public interface FilterDataSource
extends SearchStateSource
{
    public abstract LiveData<FilterData> filterData();

    public final class FilterData
    {
        public final List<Category> categories;
        public final List<Country> countries;
        public final List<Language> languages;
        public final RegionsInfo regions;
        public final List<CatalogKey> topLevelFilters;

        /**
         * countries and languages must be non-null or the checks throw. categories is not checked,
         * but hashCode calls it directly and so needs it non-null.
         */
        public FilterData(List<Category> categories, List<? extends Country> countries, List<? extends Language> languages, RegionsInfo regions, List<? extends CatalogKey> topLevelFilters)
        {
            Intrinsics.checkNotNullParameter((Object)countries, "countries");
            Intrinsics.checkNotNullParameter((Object)languages, "languages");
            this.categories = categories;
            this.countries = (List<Country>)countries;
            this.languages = (List<Language>)languages;
            // the passed regions are not kept
            this.regions = null;
            this.topLevelFilters = (List<CatalogKey>)topLevelFilters;
        }

        @Override
        public boolean equals(Object other)
        {
            if (this == other)
            {
                return true;
            }
            if (!(other instanceof FilterData))
            {
                return false;
            }
            FilterData filter_data = (FilterData)other;
            // Intrinsics.areEqual compares with equals and treats two nulls as equal.
            if (!Intrinsics.areEqual(categories, filter_data.categories))
            {
                return false;
            }
            if (!Intrinsics.areEqual(countries, filter_data.countries))
            {
                return false;
            }
            if (!Intrinsics.areEqual(languages, filter_data.languages))
            {
                return false;
            }
            // Always passes for instances built here, since regions is null on both sides.
            if (!Intrinsics.areEqual(regions, filter_data.regions))
            {
                return false;
            }
            if (!Intrinsics.areEqual(topLevelFilters, filter_data.topLevelFilters))
            {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode()
        {
            int a2 = categories.hashCode();
            // The categories hash, times 31, is chained through HashUtils.combineHash with
            // countries and then languages.
            int ordinal = HashUtils.combineHash(countries, a2 * 31, 31);
            int index0 = HashUtils.combineHash(languages, ordinal, 31);
            RegionsInfo regions_info = regions;
            // A null regions or topLevelFilters adds 0, so today regions never changes the hash.
            int some = 0;
            if (regions_info != null)
            {
                some = regions_info.hashCode();
            }
            int some_int = index0 + some;
            List<CatalogKey> filters = topLevelFilters;
            int some2 = 0;
            if (filters != null)
            {
                some2 = filters.hashCode();
            }
            // The regions sum is multiplied by 31 before the filters hash is added, the same step
            // pattern as a data-class hash.
            return some_int * 31 + some2;
        }

        @Override
        public String toString()
        {
            // Gives text such as FilterData(categories=[...], countries=[...], languages=[...],
            // regions=null, topLevelFilters=[...]).
            StringBuilder builder0 = new StringBuilder("FilterData(categories=").append(categories).append(", countries=");
            StringBuilder builder1 = builder0.append(countries).append(", languages=").append(languages).append(", regions=");
            StringBuilder builder2 = builder1.append(regions).append(", topLevelFilters=");
            return builder2.append(topLevelFilters).append(')').toString();
        }
    }
}
