package account;

import android.app.Dialog;

import app.article.AddToLibraryListener;

/**
 * Closes the progress dialog of an "add to library" request once the request completes.
 */
public final class DialogDismissConsumer implements io.reactivex.functions.Action {
    public final AddToLibraryListener owner;
    public final Dialog dialog;

    public DialogDismissConsumer(AddToLibraryListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
