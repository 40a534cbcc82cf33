/*
 * Zero-argument Kotlin function used as the search box's back-icon action. Invoking it calls
 * onBackPressed on the fragment's activity and returns Unit, and it skips the call when no
 * activity is attached.
 */
package app.publications4;

import android.app.Activity;

public final class BackPressAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final PublicationsSearchFragment fragment;

    public BackPressAction(PublicationsSearchFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
        return kotlin.Unit.INSTANCE;
    }
}
