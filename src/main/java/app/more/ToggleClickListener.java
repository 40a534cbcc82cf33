/*
 * Forwards a tap on a FreeTrialExpiredController button to that controller's TrialListener, and
 * does nothing when no listener is set.
 */
package app.more;

import android.view.View;

import app.more.FreeTrialExpiredController.TrialListener;

public final class ToggleClickListener implements View.OnClickListener {

    public ToggleClickListener(FreeTrialExpiredController freeTrialExpiredController, int kind) {
        this.kind = kind;
        this.owner = freeTrialExpiredController;
    }

    public final int kind;

    public final FreeTrialExpiredController owner;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                FreeTrialExpiredController freeTrialExpiredController = this.owner;
                // Kind 0 is one button with two outcomes: an expired trial reports onDismiss,
                // otherwise onSubscribe.
                if (freeTrialExpiredController.isFreeTrialExpired()) {
                    // The listener is read from the controller at click time, so one set or
                    // replaced after this handler was created is still used.
                    TrialListener trialListener = freeTrialExpiredController.listener;
                    if (trialListener != null) {
                        trialListener.onDismiss();
                        return;
                    }
                    return;
                }
                TrialListener trialListener = freeTrialExpiredController.listener;
                if (trialListener != null) {
                    trialListener.onSubscribe();
                    return;
                }
                return;
            default:
                // Every other kind reports onMaybeLater whatever the trial state.
                freeTrialExpiredController = this.owner;
                trialListener = freeTrialExpiredController.listener;
                if (trialListener != null) {
                    trialListener.onMaybeLater();
                }
        }
    }
}
