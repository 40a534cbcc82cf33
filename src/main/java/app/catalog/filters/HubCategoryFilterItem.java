/*
 * Immutable filter-list entry that holds a newspaper filter, the hub categories it offers and an
 * associated view. The constructor stores all three references as given and checks none of them
 * for null.
 */
package app.catalog.filters;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.List;

public final class HubCategoryFilterItem extends FilterItem {

    public final NewspaperFilter filter;
    public final List<HubItem.Category> categories;
    public final View view;

    public HubCategoryFilterItem(
            NewspaperFilter filter,
            List<HubItem.Category> categories,
            View view) {

        this.filter = filter;
        this.categories = categories;
        this.view = view;
    }
}
