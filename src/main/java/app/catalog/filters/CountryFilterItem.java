/*
 * Immutable filter-list entry that pairs a newspaper filter with the countries it offers and an
 * associated view. The filter and the country list must be non-null, and the view may be null.
 */
package app.catalog.filters;

import android.view.View;

import catalog.Country;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

public final class CountryFilterItem extends FilterItem {

    public final NewspaperFilter filter;
    public final List<Country> countries;
    public final View view;

    public CountryFilterItem(NewspaperFilter filter, List<? extends Country> countries, View view) {
        // checkNotNullParameter throws before any field is set when filter or countries is null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(filter, "filter");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(countries, "countries");
        this.filter = filter;
        // The cast only narrows the static type, so this field holds the caller's list itself and
        // later changes to that list show through here.
        this.countries = (List<Country>) countries;
        this.view = view;
    }

}
