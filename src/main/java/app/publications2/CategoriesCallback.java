/*
 * Forwards a category selection and its filter from the categories view to the owning
 * FilterController's callback. The callback is read on each call, so one set later is used and a
 * null one drops the event.
 */
package app.publications2;

import catalog.Category;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.CategoriesView;

public final class CategoriesCallback implements CategoriesView.CategoriesListener {

    public final FilterController owner;

    public CategoriesCallback(FilterController owner) {
        this.owner = owner;
    }

    @Override
    public void onCategorySelected(Category category, NewspaperFilter filter) {
        FilterController.Callback callback = owner.callback;
        if (callback != null) callback.onCategorySelected(category, filter);
    }
}
