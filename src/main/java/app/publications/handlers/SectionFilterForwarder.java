/*
 * Forwards a language click from the language adapter to the filter view's listener as a group
 * selection. The language and filter are passed through unchanged. The filter must be non-null,
 * the language is not checked, and a click with no listener set is dropped.
 */
package app.publications.handlers;

import catalog.Language;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

import kotlin.jvm.internal.Intrinsics;
import app.publications2.LanguageAdapter;

public final class SectionFilterForwarder implements LanguageAdapter.OnLanguageClickListener {
    public final PublicationsFilterView filterView;

    public SectionFilterForwarder(PublicationsFilterView publicationsFilterView) {
        this.filterView = publicationsFilterView;
    }

    @Override
    public void onLanguageClick(Language language, NewspaperFilter newspaperFilter) {
        Intrinsics.checkNotNullParameter(newspaperFilter, "filter");
        // The listener is looked up on each click, so later changes to it take effect.
        PublicationsFilterView.Listener listener = this.filterView.getListener();
        if (listener != null) {
            listener.onGroupSelected(language, newspaperFilter);
        }
    }
}
