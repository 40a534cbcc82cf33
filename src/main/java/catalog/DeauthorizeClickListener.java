package catalog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import app.auth3.DeferredActionTask;
import devicemanagement.DeviceManagementController;
import devicemanagement.DeviceManagementViewModel;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The device management dialog's "deauthorize" button: unregisters the chosen device (its
 * activation and client numbers) from the account, then loads the account's devices from the
 * server again, so the list shows the device gone.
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
        viewModel.disposables.add(Completable.fromAction(new DeferredActionTask(viewModel.repository, activationNumber, clientNumber, null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> viewModel.loadDevices(null), error -> {
                    error.printStackTrace();
                    if (controller.getActivity() != null) {
                        Toast.makeText(controller.getActivity(), viewModel.errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }));
    }
}
