package catalog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import account.DispatchRunnable;
import app.auth3.DeferredActionTask;
import devicemanagement.DeviceManagementController;
import devicemanagement.DeviceManagementViewModel;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The device management dialog's "deauthorize" button: unregisters the chosen device (its
 * activation and client numbers) from the account that the screen's "username" names, then drops
 * its row from the list shown.
 */
public final class DeauthorizeClickListener implements DialogInterface.OnClickListener {
    public final DeviceManagementController controller;
    public final String activationNumber;
    public final String clientNumber;
    public final Bundle args;

    public DeauthorizeClickListener(DeviceManagementController controller, String activationNumber, String clientNumber, Bundle args) {
        this.controller = controller;
        this.activationNumber = activationNumber;
        this.clientNumber = clientNumber;
        this.args = args;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceManagementViewModel viewModel = controller.viewModel;
        if (viewModel == null) {
            return;
        }
        // The device-limit path names the account ("username"); signed in, the current service's account is meant.
        String userName = args != null ? args.getString("username") : null;
        viewModel.disposables.add(Completable.fromAction(new DeferredActionTask(viewModel.repository, activationNumber, clientNumber, userName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DispatchRunnable(viewModel, activationNumber), error -> {
                    error.printStackTrace();
                    if (controller.getActivity() != null) {
                        Toast.makeText(controller.getActivity(), viewModel.errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }));
    }
}
