/*
 * Relays a filter-button selection, with its catalog key and the pressed button view, to the
 * owning FilterController's callback, and ignores it while no callback is set.
 */
package app.publications2;

import android.view.View;

import app.catalog.filter.CatalogKey;
import com.evsanor.pressreader.android.publications.view.FilterButtonsView;

public final class FilterButtonsCallback implements FilterButtonsView.FilterListener {

    public final FilterController owner;

    public FilterButtonsCallback(FilterController owner) {
        this.owner = owner;
    }

    @Override
    public void onFilterSelected(CatalogKey catalogKey, View button) {
        FilterController.Callback callback = owner.callback;
        if (callback != null) callback.onFilterSelected(catalogKey, button);
    }
}
