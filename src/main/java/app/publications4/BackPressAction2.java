/*
 * Zero-argument callback that forwards a back press to the activity hosting a
 * SearchResultsController. When the controller is detached and getActivity returns null, nothing
 * happens and Unit is still returned.
 */
package app.publications4;

import android.app.Activity;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class BackPressAction2 extends Lambda implements Function0 {
    public final SearchResultsController fragment;

    public BackPressAction2(SearchResultsController fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
        return Unit.INSTANCE;
    }
}
