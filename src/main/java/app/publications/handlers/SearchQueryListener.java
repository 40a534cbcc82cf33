/*
 * Applies text typed into the toolbar's search box as a keyword filter. It hands a clone of the
 * stored filter, carrying the text, to the toolbar's filter-selection listener, then empties the
 * box, takes focus away and hides its close button. Empty text is applied only when search options
 * are disabled in the app settings. The other search callbacks do nothing.
 */
package app.publications.handlers;

import android.view.View;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar;
import com.evsanor.pressreader.android.view.SearchView;

import kotlin.jvm.internal.Intrinsics;
import app.di.AppComponent4;

public final class SearchQueryListener implements SearchView.SearchListener {
    public final NewspaperFilter filter;
    public final PublicationsToolbar toolbar;

    public SearchQueryListener(NewspaperFilter newspaperFilter, PublicationsToolbar publicationsToolbar) {
        this.filter = newspaperFilter;
        this.toolbar = publicationsToolbar;
    }

    @Override
    public void onTextChanged(String str) {
        boolean z;
        // z is true for any non-empty text. For example, "a" gives true and "" gives false.
        if (str.length() > 0) {
            z = true;
        } else {
            z = false;
        }
        // With options enabled, "" returns without any change. With options disabled, "" still
        // produces a filter with an empty keyword.
        if (z || !AppComponent4.getInstance().getAppSettings().searchOptions.enabled) {
            // Working on a clone leaves the stored filter's keyword unset, so each call starts
            // from the same base.
            NewspaperFilter clone = this.filter.clone();
            clone.filterKeyword = str;
            PublicationsToolbar.FilterSelectionListener listener = this.toolbar.getListener();
            if (listener != null) {
                listener.onFilterSelected(clone);
            }
            // The cast and the later getListener call require the toolbar layout to contain a
            // SearchView with this id.
            SearchView searchView = (SearchView) this.toolbar.findViewById(R.id.search);
            SearchView.SearchListener listener2 = searchView.getListener();
            // The listener is detached while the text is cleared, so clearing does not call back
            // into onTextChanged. It is restored afterwards.
            searchView.setListener(null);
            searchView.setText("");
            // Clearing and defocusing happen after the filter is sent, so the keyword lives on in
            // the filter, not in the box.
            searchView.defocusSearch(true);
            View findViewById = searchView.findViewById(R.id.searchClose);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById<View>(R.id.searchClose)");
            // Hidden because the box is now empty.
            findViewById.setVisibility(View.GONE);
            searchView.setListener(listener2);
        }
    }

    /**
     * Close, search action, back and focus loss have no effect here. Only text changes drive
     * filtering.
     */
    @Override
    public void onCloseClicked() {
    }

    @Override
    public void onSearchAction() {
    }

    @Override
    public void onBackClicked() {
    }

    @Override
    public void onFocusLost() {
    }
}
