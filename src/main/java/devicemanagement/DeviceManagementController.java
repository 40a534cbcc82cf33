/*
 * Shows the account's devices and lets the user deauthorize one after a confirmation dialog.
 * onCreateView gets the view-model factory from the app component and takes
 * DeviceManagementViewModel from this controller's view-model store. It then wires the retry and
 * navigation buttons, starts a load and observes the view model's result with a DispatchObserver
 * tied to the new view. The adapter is built in the constructor, so its deauthorize callback
 * captures the constructor's arguments and hands them on to the dialog's positive-button listener.
 */
package devicemanagement;

import app.authorization.DismissDialogListener;
import catalog.DeauthorizeClickListener;
import app.controller.BaseController;
import app.di.AppComponent;
import app.di.AppGraph;
import app.di.ComponentHolder;
import app.ixnotor.DispatchObserver;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import kotlin.Unit;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceManagementController extends BaseController {
    public final DeviceAdapter adapter;
    /**
     * Both fields are set in onCreateView; click paths that read them throw an
     * uninitialized-property exception if they run earlier.
     */
    public ViewModelProvider.Factory viewModelProvider;
    public DeviceManagementViewModel viewModel;

    public DeviceManagementController() {
        // With no arguments, the view model finds no preset device list and asks the server.
        this(null);
    }

    @Override
    public String getTitle() {
        return getString(R.string.manage_devices);
    }

    public DeviceManagementController(Bundle args) {
        super(args);
        this.adapter = new DeviceAdapter(new Function3<String, String, String, Unit>() {
            @Override // kotlin.jvm.functions.Function3
            public Unit invoke(String str, String str2, String str3) {
                String activationNumber = str;
                String clientNumber = str2;
                String clientName = str3;
                Intrinsics.checkNotNullParameter(activationNumber, "activationNumber");
                Intrinsics.checkNotNullParameter(clientNumber, "clientNumber");
                Intrinsics.checkNotNullParameter(clientName, "clientName");
                // Without an attached activity no dialog can be built, so the click does nothing.
                Activity activity = DeviceManagementController.this.getActivity();
                if (activity != null) {
                    DeviceManagementController controller = DeviceManagementController.this;
                    Activity titleActivity = controller.getActivity();
                    String titleFormat;
                    String title;
                    if (titleActivity != null
                            && (titleFormat = titleActivity.getString(R.string.device_management_dialog_title)) != null) {
                        // The client name fills the title's placeholder; if the activity is gone
                        // by this point, the title is null and the dialog shows none.
                        title = String.format(titleFormat, clientName);
                    } else {
                        title = null;
                    }
                    Activity messageActivity = controller.getActivity();
                    String message = messageActivity != null
                            ? messageActivity.getString(R.string.device_management_dialog_message) : null;
                    // Cancel and a back-press cancel only dismiss the dialog; only the positive
                    // button goes on, receiving the device's activation and client numbers plus
                    // this controller's arguments.
                    new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(R.string.device_management_deauthorize, new DeauthorizeClickListener(controller, activationNumber, clientNumber, args)).setNegativeButton(R.string.btn_cancel, DismissDialogListener.dismissOnly4).setOnCancelListener(DismissListener.INSTANCE).show();
                }
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(container, "container");
        AppGraph appComponent = ComponentHolder.instance;
        if (appComponent != null) {
            // A missing app component leaves any factory from an earlier view creation in place;
            // with no factory at all, the next check throws.
            this.viewModelProvider = ((AppComponent) appComponent).viewModelFactory.get();
        }
        ViewModelProvider.Factory factory = this.viewModelProvider;
        if (factory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModelProvider");
            throw null;
        }
        // Using the controller's view-model store returns the same view model when the view is
        // recreated within that store's lifetime, so its subscriptions and last result carry over.
        ViewModel viewModel = new ViewModelProvider(getViewModelStore(), factory).get(DeviceManagementViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "provider.get(T::class.java)");
        this.viewModel = (DeviceManagementViewModel) viewModel;
        View view = inflater.inflate(R.layout.device_management_view_controller, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LoadingStatusView statusView = (LoadingStatusView) view.findViewById(R.id.data_status_view);
        if (statusView != null) {
            View button = statusView.getButton();
            if (button != null) {
                button.setOnClickListener(new ActionClickListener(this, 0));
            }
        }
        ((Toolbar) view.findViewById(R.id.toolbar)).setNavigationOnClickListener(new ActionClickListener(this, 1));
        recyclerView.setAdapter(this.adapter);
        // With no item animator, list updates from the diff appear at once, without add or remove
        // animations.
        recyclerView.setItemAnimator(null);
        DeviceManagementViewModel deviceManagementViewModel = this.viewModel;
        if (deviceManagementViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        deviceManagementViewModel.loadDevices(getArgs());
        DeviceManagementViewModel deviceManagementViewModel2 = this.viewModel;
        if (deviceManagementViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // Observers from an earlier view for this owner are removed first, so a recreated view
        // does not receive each result twice.
        deviceManagementViewModel2.result.removeObservers(this);
        deviceManagementViewModel2.result.observe(this, new DispatchObserver(this, view));
        return view;
    }
}
