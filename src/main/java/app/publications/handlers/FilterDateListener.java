/*
 * Relays a country choice from the country adapter to the filter view's current listener as a
 * newspaper selection, together with the filter in effect.
 */
package app.publications.handlers;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

import kotlin.jvm.internal.Intrinsics;
import app.publications2.CountryAdapter;
import catalog.Country;

public final class FilterDateListener implements CountryAdapter.CountrySelectedListener {

    public final PublicationsFilterView view;

    @Override
    public void onCountrySelected(Country country, NewspaperFilter filter) {
        // A null filter throws here before any listener is reached; the country is not checked.
        Intrinsics.checkNotNullParameter(filter, "filter");
        PublicationsFilterView.Listener listener = view.getListener();
        if (listener != null) {
            listener.onNewspaperSelected(country, filter);
        }
    }

    public FilterDateListener(PublicationsFilterView view) {
        this.view = view;
    }
}
