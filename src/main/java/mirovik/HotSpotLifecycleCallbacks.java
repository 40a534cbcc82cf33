/*
 * Application-wide activity callbacks tied to one HotSpotFloatingButton. They act only for the
 * activity that BaseNavigator resolves from the button's context, and every other lifecycle event
 * is ignored. Pause disposes the live subscription and clears the sync manager's disposables.
 * Resume re-subscribes the button's hotSpotCallback only when a subscription exists and has been
 * disposed.
 */
package mirovik;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.di.AppComponent4;

import app.navigation.BaseNavigator;

import com.evsanor.pressreader.android.core.mirovik.ui.HotSpotFloatingButton;

/**
 * Reconnects the button's subscription when its activity is resumed and disconnects it when the activity is paused.
 */
public class HotSpotLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public final HotSpotFloatingButton button;

    public HotSpotLifecycleCallbacks(HotSpotFloatingButton button) {
        this.button = button;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == BaseNavigator.getActivity(this.button.getContext())) {
            // A null subscription is never created here, so the button must have subscribed once
            // before resume can renew it. Resuming while the subscription is still live does
            // nothing, which avoids a duplicate subscription.
            if (this.button.subscription != null && this.button.subscription.isDisposed()) {
                this.button.subscription = AppComponent4.getInstance().getSyncManager().subscribe(this.button.hotSpotCallback);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == BaseNavigator.getActivity(this.button.getContext())) {
            if (this.button.subscription != null && !this.button.subscription.isDisposed()) {
                this.button.subscription.dispose();
                AppComponent4.getInstance().getSyncManager().clearDisposables();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }


}
