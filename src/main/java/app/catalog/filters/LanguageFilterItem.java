/*
 * Immutable filter-list entry that pairs a newspaper filter with the languages it offers and an
 * associated view. The filter and the language list must be non-null, and the view may be null.
 */
package app.catalog.filters;

import android.view.View;

import catalog.Language;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

public final class LanguageFilterItem extends FilterItem {

    public final NewspaperFilter filter;
    public final List<Language> languages;
    public final View view;

    public LanguageFilterItem(NewspaperFilter filter, List<? extends Language> languages, View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(filter, "filter");
        // checkNotNullParameter throws before any field is set when filter or languages is null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(languages, "languages");
        this.filter = filter;
        // The cast only narrows the static type, so this field holds the caller's list itself and
        // later changes to that list show through here.
        this.languages = (List<Language>) languages;
        this.view = view;
    }

}
