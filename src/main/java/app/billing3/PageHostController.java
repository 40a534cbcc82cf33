package app.billing3;

import android.os.Bundle;
import android.view.View;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import app.controller.BaseController;
import app.di.AppComponent4;
import app.navigation.BaseNavigator;
import app.ui.dispatch2.ClickDispatcher;

/**
 * A screen that lists issues (catalog items) and opens the tapped one, on its date, over the dialog
 * router.
 */
public abstract class PageHostController extends BaseController {

    protected PageHostController() {
    }

    protected PageHostController(Bundle args) {
        super(args);
    }

    /** The app's navigator, which opens the other screens. */
    public BaseNavigator getPageController() {
        return AppComponent4.getInstance().getPageCache();
    }

    /** A tap on view opens item's issue. */
    public void bindIssue(View view, CatalogItem item) {
        view.setOnClickListener(new ClickDispatcher(this, item));
    }
}
