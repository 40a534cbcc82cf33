/*
 * Acts as a search listener for a newspaper view. It accepts a query only when the view has a
 * smart flow, then posts a MenuPostRunnable to the main handler so the menu is applied there.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

import app.resources.ScreenUtils;
import search.SearchHistoryManager;

public class MenuTapListener implements SearchHistoryManager.OnSearchListener {
    public final NewspaperView view;

    public MenuTapListener(NewspaperView view) {
        this.view = view;
    }

    @Override
    public boolean accept(app.search.SearchQuery menu) {
        if (view.smartFlow != null) {
            ScreenUtils.getMainHandler().post(new MenuPostRunnable(this, menu));
            return true;
        }
        return false;
    }
}
