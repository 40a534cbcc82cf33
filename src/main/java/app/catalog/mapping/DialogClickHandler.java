package app.catalog.mapping;

import android.content.DialogInterface;

/**
 * Button of one of the trial presenter's dialogs that only closes it (kind 0: network error
 * "start exploring", 1: "no" on the not-eligible dialog, 2: cancel on the trial confirmation,
 * 3: cancel on the error dialog); the dialog's dismiss listener then ends the trial flow.
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final TrialPresenter presenter;
    public final int kind;

    public DialogClickHandler(TrialPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
