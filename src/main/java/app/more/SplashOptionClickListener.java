/*
 * Click handler for the SplashLoadingController buttons: the value chosen at construction picks
 * which callback of the controller's inherited SplashListener receives the click, and a click does
 * nothing while no listener is set.
 */
package app.more;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class SplashOptionClickListener implements View.OnClickListener {
    public final SplashLoadingController owner;
    /**
     * 0 forwards to onSubscribe; any other value forwards to onTryForFreeClick.
     */
    public final int value;

    public SplashOptionClickListener(SplashLoadingController splashLoadingController, int i) {
        this.value = i;
        this.owner = splashLoadingController;
    }

    private static void onClick$lambda$0(SplashLoadingController splashLoadingController, View view) {
        Intrinsics.checkNotNullParameter(splashLoadingController, "this$0");
        // The listener is read at each click, so one assigned after the view was inflated is still
        // reached.
        SplashController.SplashListener splashListener = splashLoadingController.listener;
        if (splashListener != null) {
            splashListener.onSubscribe();
        }
    }

    private static void onClick$lambda$1(SplashLoadingController splashLoadingController, View view) {
        Intrinsics.checkNotNullParameter(splashLoadingController, "this$0");
        SplashController.SplashListener splashListener = splashLoadingController.listener;
        if (splashListener != null) {
            splashListener.onTryForFreeClick();
        }
    }

    @Override
    public final void onClick(View view) {
        switch (this.value) {
            case 0:
                SplashOptionClickListener.onClick$lambda$0(this.owner, view);
                return;
            default:
                SplashOptionClickListener.onClick$lambda$1(this.owner, view);
                return;
        }
    }
}
