package app.auth;

import android.content.DialogInterface;

import app.collections.ui2.CollectionEditDialog;

/**
 * Cancel listener of the collection editor's progress dialog: the cancelled dialog is let go, so
 * that the next showProgress builds a fresh one.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final CollectionEditDialog owner;

    public DialogCancelListener(CollectionEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.dismissProgress();
    }
}
