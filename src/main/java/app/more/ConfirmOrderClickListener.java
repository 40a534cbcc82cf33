package app.more;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import account.AccountRequests;
import app.di.AppComponent4;

/**
 * Confirms an account action. Kind 0 runs AccountRequests mode 3; any other kind deletes the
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

   @Override
   public final void onClick(final DialogInterface dialog, int i) {
      switch (this.kind) {
         case 0:
            MoreController controller = this.owner;
            Activity activity = this.activity;
            Service service = this.service;
            // Skipped while the owner finishes, so no progress dialog is attached to a closing
            // activity.
            if (!controller.isFinishing()) {
               dialog.dismiss();
               final ProgressDialog progressDialog = ProgressDialog.show(activity, "", AppComponent4.getInstance().appContext.getText(R.string.dlg_processing));
               io.reactivex.disposables.CompositeDisposable disposable = controller.disposables;
               final AccountRequests accountRequests1 = new AccountRequests(service, 3);
               // The request runs on a background scheduler and ends on the main thread, where
               // DismissProgressAction closes the dialog.
               disposable.b(new vl.f_2(accountRequests1).t(io.reactivex.schedulers.Schedulers.io()).m(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).q(
                    new DismissProgressAction(controller, progressDialog, 1)
               ));
         }
         break;
      default:
         controller = this.owner;
         activity = this.activity;
         service = this.service;
         if (!controller.isFinishing()) {
            dialog.dismiss();
            ProgressDialog progressDialog = ProgressDialog.show(activity, "", AppComponent4.getInstance().appContext.getText(R.string.dlg_processing));
            io.reactivex.disposables.CompositeDisposable disposable = controller.disposables;
            final nl.v_2 observable1 = new RestRequest(service, "v1/accounts/current").delete();
           final vl.i_2 wrapper = new vl.i_2<>(observable1);
            final AccountRequests accountRequests2 = new AccountRequests(service, 2);
            final vl.f_2 observableMap = new vl.f_2(accountRequests2);
            // The delete request and the follow-up request are chained as one task, with the same
            // dismissal afterwards.
            disposable.b(new vl.a_2(wrapper, observableMap).t(io.reactivex.schedulers.Schedulers.io()).m(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).q(new DismissProgressAction(controller, progressDialog, 0)));

      }
   }
}
}
