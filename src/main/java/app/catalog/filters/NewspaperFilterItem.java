/*
 * Filter-list entry that keeps only the newspaper filter passed to its constructor.
 */
package app.catalog.filters;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

public final class NewspaperFilterItem extends FilterItem {

    public final NewspaperFilter filter;

    public NewspaperFilterItem(NewspaperFilter filter, View view) {
        this.filter = filter;
    }
}
