/*
 * Handles cancelling an order dialog: it disposes the pending Rx subscription, clears the host's
 * ordering flag, then runs the supplied callback, in that order.
 */
package app.common;

import android.content.DialogInterface;

import java.util.Objects;

import io.reactivex.disposables.Disposable;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final Disposable disposable;
    public final Runnable callback;
    public final IssueOrderHelper host;

    public DialogCancelListener(IssueOrderHelper dialogPresenter, Disposable disposable, Runnable runnable) {
        this.host = dialogPresenter;
        this.disposable = disposable;
        this.callback = runnable;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        IssueOrderHelper dialogPresenter = this.host;
        Disposable disposable = this.disposable;
        Runnable runnable = this.callback;
        // Throws NullPointerException on a null host before anything is disposed.
        Objects.requireNonNull(dialogPresenter);
        try {
            disposable.dispose();
        } catch (Throwable e) {
            // a failed disposal does not stop the cancel handling
        }
        // Ordering is cleared before the callback runs, so the callback already sees the host as
        // not ordering.
        dialogPresenter.ordering = false;
        runnable.run();
    }
}
