package app.catalog.mapping;

import android.content.DialogInterface;

/**
 * Dismiss listener of the trial presenter's error and not-eligible dialogs (kinds 0-2): the trial
 * flow ends there, so the presenter's end-of-eligibility callback runs.
 */
public final class DialogDismissHandler implements DialogInterface.OnDismissListener {
    public final TrialPresenter presenter;
    public final int kind;

    public DialogDismissHandler(TrialPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        TrialPresenter.runCallback(presenter.eligibilityDisposable);
    }
}
