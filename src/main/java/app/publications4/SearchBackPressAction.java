package app.publications4;

import android.app.Activity;

/**
 * The search box's back arrow on the search results screen: the activity goes back.
 */
public final class SearchBackPressAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final SearchResultsController controller;

    public SearchBackPressAction(SearchResultsController controller) {
        super(0);
        this.controller = controller;
    }

    @Override
    public Object invoke() {
        Activity activity = controller.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
        return kotlin.Unit.INSTANCE;
    }
}
