package app.catalog.mapping;

import android.content.DialogInterface;

/** "OK" of the "trial begun" dialog (kind 4): closes it and ends the started trial flow. */
public final class TrialClickListener implements DialogInterface.OnClickListener {
    public final TrialPresenter presenter;
    public final int kind;

    public TrialClickListener(TrialPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        TrialPresenter.runCallback(presenter.startDisposable);
    }
}
