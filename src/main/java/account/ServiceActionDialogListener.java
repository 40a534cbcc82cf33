/*
 * Dialog button handler that, unless the controller is finishing, closes the dialog, shows a
 * processing ProgressDialog and starts an account toggle on a background thread, tracked in the
 * controller's disposables. Mode 0 first sends a request to v1/accounts/current for the service
 * and only then runs ServiceToggleTask mode 0; any other mode runs ServiceToggleTask mode 1 at
 * once. On completion, DismissProgressTask closes the progress dialog and refreshes the
 * controller.
 */
package account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.internal.operators.completable.CompletableAndThenCompletable;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import app.di.AppComponent4;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public final class ServiceActionDialogListener implements DialogInterface.OnClickListener {
    public final AccountsController accountsController;
    public final Activity activity;
    public final int mode;
    public final Service service;

    public ServiceActionDialogListener(AccountsController accountsController2, Activity activity2, Service service2, int i) {
        this.mode = i;
        this.accountsController = accountsController2;
        this.activity = activity2;
        this.service = service2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                AccountsController accountsController = this.accountsController;
                Activity activity2 = this.activity;
                Service service2 = this.service;
                if (!accountsController.isFinishing()) {
                    dialogInterface.dismiss();
                    // The empty title leaves only the processing message, and the dialog stays up
                    // until DismissProgressTask runs.
                    ProgressDialog show = ProgressDialog.show(activity2, "", AppComponent4.getInstance().appContext.getText(R.string.dlg_processing));
                    // Putting the subscription in the controller's CompositeDisposable lets it be
                    // disposed together with the controller's other work.
                    CompositeDisposable disposables = accountsController.disposables;
                    RestRequest restRequest = new RestRequest(service2, "v1/accounts/current");
                    Single single = restRequest.execute();
                    // Wrapping the Single as a Completable drops its value; andThen starts the
                    // toggle only after the request succeeds, so a failed request skips the
                    // toggle.
                    CompletableFromSingle singleWrapper = new CompletableFromSingle<>(single);
                    // Toggle mode 0 also sets the network loading flag before it toggles.
                    CompletableFromAction completable = new CompletableFromAction(new ServiceToggleTask(service2, 0));
                    // Work is subscribed on Schedulers.io() and observed on the UI scheduler, so
                    // DismissProgressTask can touch the dialog and the controller.
                    disposables.add(new CompletableAndThenCompletable(singleWrapper, completable).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DismissProgressTask(accountsController, show, 0)));
                    return;
                }
                return;
            default:
                AccountsController accountsController2 = this.accountsController;
                Activity activity3 = this.activity;
                Service service3 = this.service;
                if (!accountsController2.isFinishing()) {
                    dialogInterface.dismiss();
                    ProgressDialog show2 = ProgressDialog.show(activity3, "", AppComponent4.getInstance().appContext.getText(R.string.dlg_processing));
                    CompositeDisposable disposables2 = accountsController2.disposables;
                    // This path sends no request, and toggle mode 1 leaves the loading flag
                    // untouched.
                    CompletableFromAction toggle = new CompletableFromAction(new ServiceToggleTask(service3, 1));
                    disposables2.add(toggle.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DismissProgressTask(accountsController2, show2, 1)));
                    return;
                }
                return;
        }
    }
}
