/*
 * Zero-argument Kotlin function that presses back on the fragment's activity when invoked and
 * returns Unit. If the fragment has no activity attached, it does nothing.
 */
package app.publications4;

import android.app.Activity;

public final class BackNavigationAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final PublicationsSearchFragment fragment;

    public BackNavigationAction(PublicationsSearchFragment fragment) {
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
