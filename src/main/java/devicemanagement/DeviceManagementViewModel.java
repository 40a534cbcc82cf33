/*
 * Loads the account's devices and publishes each stage of the load as a Result in LiveData:
 * Loading first, then Success or Failure, set by ResultConsumer. Observers read result, the
 * read-only view of resultLiveData.
 */
package devicemanagement;

import app.account.AccountDeviceItem;
import app.auth3.ActivationsLoader;
import app.auth3.DeviceAuthorizationController;
import app.common.Result;
import io.reactivex.internal.operators.single.SingleFromCallable;
import app.dispatch2.RequestTask;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bdfm.bdmag.android.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceManagementViewModel extends ViewModel {
    public final CompositeDisposable disposables;
    public final String errorMessage;
    public final LiveData<Result<List<AccountDeviceItem>>> result;
    public final MutableLiveData<Result<List<AccountDeviceItem>>> resultLiveData;
    public final DeviceAuthorizationController repository;

    public DeviceManagementViewModel(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.repository = new DeviceAuthorizationController(context, false, false);
        // Resolved once here so the failure consumer can report the error without a Context.
        String string = context.getString(R.string.error_contacting_server);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.error_contacting_server)");
        this.errorMessage = string;
        this.disposables = new CompositeDisposable();
        MutableLiveData<Result<List<AccountDeviceItem>>> mutableLiveData = new MutableLiveData<>();
        this.resultLiveData = mutableLiveData;
        this.result = mutableLiveData;
    }

    @Override // androidx.lifecycle.ViewModel
    public void onCleared() {
        // Cancels every load still running when the view model is discarded, so no consumer sets a
        // value afterward.
        this.disposables.dispose();
    }

    public final void loadDevices(Bundle args) {
        // Set synchronously before any work starts, so observers see the loading state at once.
        this.resultLiveData.setValue(new Result.Loading(null, false));
        CompositeDisposable compositeDisposable = this.disposables;
        io.reactivex.Single observable = null;
        // Devices passed in the arguments are shown without asking the server
        if (args != null) {
            ArrayList parcelableArrayList = args.getParcelableArrayList("devices");
            if (parcelableArrayList != null) {
                // No scheduler is given here, so the callable runs on the calling thread when
                // subscribe is called, and its result is delivered there too.
                observable = new SingleFromCallable(new RequestTask(parcelableArrayList));
            }
        }
        if (observable == null) {
            // Runs on the io scheduler and delivers on the main thread, since LiveData's setValue
            // must be called from the main thread.
            observable = new SingleFromCallable(new ActivationsLoader(this.repository, 0)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        }
        compositeDisposable.add(observable.subscribe(new ResultConsumer(this, 0), new ResultConsumer(this, 1)));
    }
}
