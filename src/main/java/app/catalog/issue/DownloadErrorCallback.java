/*
 * Receives the outcome of an auto-download subscription update. On success it runs the completion.
 * On failure it shows a network error dialog whose retry button repeats the same request through a
 * kind 3 AutoDownloadChoiceListener.
 */
package app.catalog.issue;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;

import app.subscription.SubscriptionManager;

import dialogs.DialogButtonListener;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class DownloadErrorCallback implements SubscriptionManager.UpdateCallback {

    public final Function0<Unit> completion;

    public final Context context;

    public final IssueItem owner;

    public final Service service;

    /**
     * The supplements choice of the request, passed back unchanged on retry.
     */
    public final boolean includeSupplements;

    public DownloadErrorCallback(Function0<Unit> function0, Context context, IssueItem issueItem, Service service, boolean z) {
        this.completion = function0;
        this.context = context;
        this.owner = issueItem;
        this.service = service;
        this.includeSupplements = z;
    }

    @Override // app.subscription.SubscriptionManager.UpdateCallback
    public void onError(String str) {

        AlertDialog.Builder a2 = new AlertDialog.Builder(this.context);
        a2.setTitle(R.string.error_network_error);
        // message text of the dialog
        a2.setMessage(str);
        // The retry listener gets the same owner, context, service, choice and completion, so a
        // retry that fails again comes back here with a fresh callback.
        a2.setPositiveButton(R.string.btn_retry, new AutoDownloadChoiceListener(this.owner, this.context, this.service, this.includeSupplements, this.completion));
        a2.setNegativeButton(R.string.btn_cancel, new DialogButtonListener(this.completion, 2));
        a2.show();

    }

    @Override // app.subscription.SubscriptionManager.UpdateCallback
    public void onSuccess() {
        // The completion runs here only on success; on error it is handed to the dialog buttons
        // instead.
        this.completion.invoke();
    }
}
