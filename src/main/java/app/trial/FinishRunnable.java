/*
 * Rx Action that calls finish() on the target TrialBannerFragment when it runs.
 */
package app.trial;

import io.reactivex.functions.Action;

public final class FinishRunnable implements Action {
    public final TrialBannerFragment target;
    public final int type;

    public FinishRunnable(TrialBannerFragment targetFragment, int type) {
        this.type = type;
        target = targetFragment;
    }

    @Override
    public final void run() {
        // The switch has only a default, so every type value calls finish.
        switch (type) {
            default:
                target.finish();
        }
    }
}
