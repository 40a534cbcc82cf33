/*
 * Click handler for the two SplashController buttons: the value chosen at construction selects
 * which SplashListener callback receives the click, and a click does nothing while the controller
 * has no listener set.
 */
package app.more;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class SplashButtonListener implements View.OnClickListener {
    public final SplashController owner;
    /**
     * 0 forwards to onSubscribe; any other value forwards to onTryForFreeClick.
     */
    public final int value;

    public SplashButtonListener(SplashController splashController, int i) {
        this.value = i;
        this.owner = splashController;
    }

    private static void onClick$lambda$0(SplashController splashController, View view) {
        Intrinsics.checkNotNullParameter(splashController, "this$0");
        // The listener is read at click time, so one set or replaced after the view was built is
        // still used.
        SplashController.SplashListener splashListener = splashController.listener;
        if (splashListener != null) {
            splashListener.onSubscribe();
        }
    }

    private static void onClick$lambda$1(SplashController splashController, View view) {
        Intrinsics.checkNotNullParameter(splashController, "this$0");
        SplashController.SplashListener splashListener = splashController.listener;
        if (splashListener != null) {
            splashListener.onTryForFreeClick();
        }
    }

    @Override
    public final void onClick(View view) {
        switch (this.value) {
            case 0:
                SplashButtonListener.onClick$lambda$0(this.owner, view);
                return;
            default:
                SplashButtonListener.onClick$lambda$1(this.owner, view);
                return;
        }
    }
}
