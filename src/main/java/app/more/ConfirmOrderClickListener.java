/*
 * Handles the confirming button of a MoreController dialog. It closes the dialog, shows a modal
 * processing dialog and adds the background chain to the controller's CompositeDisposable, so the
 * chain is disposed along with the controller. Each chain runs on the io scheduler and reports on
 * the main thread. There, DismissProgressAction on success or dismissOnError on failure takes the
 * progress dialog down.
 */
package app.more;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import account.ServiceToggleTask;
import app.di.AppComponent4;

/**
 * Confirms an account action. Kind 0 runs ServiceToggleTask mode 3; any other kind deletes the
 * current account first and then runs mode 2.
 */
public final class ConfirmOrderClickListener implements DialogInterface.OnClickListener {

public ConfirmOrderClickListener(MoreController controller, Activity activity, Service service, int kind) {
      this.kind = kind;
      this.owner = controller;
      this.activity = activity;
      this.service = service;
   }
   public final Activity activity;

   public final int kind;

   public final MoreController owner;

   public final Service service;

   /**
    * Builds the error callback that both branches share. It only dismisses the progress dialog, so
    * a failure ends the spinner without resetting the child router.
    */
   private static io.reactivex.functions.Consumer<Throwable> dismissOnError(final ProgressDialog progressDialog) {
      return new io.reactivex.functions.Consumer<Throwable>() {
         @Override
         public void accept(Throwable throwable) {
            progressDialog.dismiss();
         }
      };
   }

   @Override
   public final void onClick(final DialogInterface dialog, int i) {
      switch (this.kind) {
         case 0:
            MoreController controller = this.owner;
            Activity activity = this.activity;
            Service service = this.service;
            // Once the controller is finishing, nothing is shown or started and this code leaves
            // the dialog open.
            if (!controller.isFinishing()) {
               dialog.dismiss();
               final ProgressDialog progressDialog = ProgressDialog.show(activity, "", AppComponent4.getInstance().appContext.getText(R.string.dlg_processing));
               io.reactivex.disposables.CompositeDisposable disposable = controller.disposables;
               final ServiceToggleTask toggleTask = new ServiceToggleTask(service, 3);
               // The toggle task runs on an io thread. On completion, DismissProgressAction kind 1
               // hides the progress dialog and pops the child router to its root.
               disposable.add(new io.reactivex.internal.operators.completable.CompletableFromAction(toggleTask).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                    new DismissProgressAction(controller, progressDialog, 1), dismissOnError(progressDialog)
               ));
         }
         break;
      default:
         controller = this.owner;
         activity = this.activity;
         service = this.service;
         if (!controller.isFinishing()) {
            dialog.dismiss();
            final ProgressDialog progressDialog = ProgressDialog.show(activity, "", AppComponent4.getInstance().appContext.getText(R.string.dlg_processing));
            io.reactivex.disposables.CompositeDisposable disposable = controller.disposables;
            // CompletableFromSingle drops the DELETE's success value.
            // CompletableAndThenCompletable starts the mode 2 toggle only after the delete
            // completes, so a failed delete skips the toggle and goes straight to dismissOnError.
            final io.reactivex.Single deleteRequest = new RestRequest(service, "v1/accounts/current").delete();
           final io.reactivex.internal.operators.completable.CompletableFromSingle wrapper = new io.reactivex.internal.operators.completable.CompletableFromSingle<>(deleteRequest);
            final ServiceToggleTask toggleTask = new ServiceToggleTask(service, 2);
            final io.reactivex.internal.operators.completable.CompletableFromAction followUp = new io.reactivex.internal.operators.completable.CompletableFromAction(toggleTask);
            // The whole chain, including the network request, is subscribed on the io scheduler.
            // DismissProgressAction kind 0 then runs on the main thread.
            disposable.add(new io.reactivex.internal.operators.completable.CompletableAndThenCompletable(wrapper, followUp).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new DismissProgressAction(controller, progressDialog, 0), dismissOnError(progressDialog)));

      }
   }
}
}
