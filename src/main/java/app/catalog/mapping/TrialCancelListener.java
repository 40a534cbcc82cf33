package app.catalog.mapping;

import android.content.DialogInterface;

/**
 * Cancel listener of the trial dialogs: cancelling the trial confirmation ends the eligibility
 * step (kind 0); cancelling the "trial begun" dialog (kind 3) ends the started trial flow.
 */
public final class TrialCancelListener implements DialogInterface.OnCancelListener {
    public final TrialPresenter presenter;
    public final int kind;

    public TrialCancelListener(TrialPresenter presenter) {
        this(presenter, 0);
    }

    public TrialCancelListener(TrialPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        TrialPresenter.runCallback(kind == 3 ? presenter.startDisposable : presenter.eligibilityDisposable);
    }
}
