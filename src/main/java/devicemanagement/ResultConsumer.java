/*
 * Receives the outcome of a device load and writes it into the owning view model's resultLiveData.
 * Kind 0 handles success by mapping each AccountDevice into an AccountDeviceItem. Kind 1 and any
 * other kind handle errors by publishing a Failure with the view model's server-error message and
 * printing the stack trace.
 */
package devicemanagement;

import app.account.AccountDeviceItem;
import app.common.Result;
import app.di.AppComponent4;

import androidx.lifecycle.MutableLiveData;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.functions.Consumer;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class ResultConsumer implements Consumer {
    public final int kind;
    public final DeviceManagementViewModel owner;

    public ResultConsumer(DeviceManagementViewModel viewModel, int i) {
        this.kind = i;
        this.owner = viewModel;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                DeviceManagementViewModel deviceManagementViewModel = this.owner;
                List<AccountDevice> it = (List) obj;
                Intrinsics.checkNotNullParameter(deviceManagementViewModel, "this$0");
                MutableLiveData<Result<List<AccountDeviceItem>>> mutableLiveData = deviceManagementViewModel.resultLiveData;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                // Sized to the input list's size when it is a collection, otherwise to a default
                // of 10.
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(it, 10));
                for (AccountDevice accountDevice : it) {
                    long j = 1000;
                    Service service;
                    // lastActiveAt is taken as seconds and Date wants milliseconds, so
                    // 1,600,000,000 becomes 1,600,000,000,000. A device is marked current when its
                    // activation number equals the current service's subtitle; with no current
                    // service the comparison is against null, which matches only a null activation
                    // number.
                    arrayList.add(new AccountDeviceItem(accountDevice.getActivationNumber(), accountDevice.getClientNumber(), accountDevice.getClientName(), new Date(accountDevice.getLastActiveAt() * j), Intrinsics.areEqual((service = AppComponent4.getInstance().getServiceManager().getCurrentService()) == null ? null : service.subtitle, accountDevice.getActivationNumber())));
                }
                mutableLiveData.setValue(new Result.Success(arrayList, false));
                return;
            case 1:
                DeviceManagementViewModel deviceManagementViewModel2 = this.owner;
                Throwable it2 = (Throwable) obj;
                Intrinsics.checkNotNullParameter(deviceManagementViewModel2, "this$0");
                // The Failure carries the fixed server-error message, not the throwable's own
                // text.
                deviceManagementViewModel2.resultLiveData.setValue(new Result.Failure(deviceManagementViewModel2.errorMessage, true, null, false));
                it2.printStackTrace();
                return;
            // Same failure handling as kind 1.
            default:
                DeviceManagementViewModel deviceManagementViewModel3 = this.owner;
                Throwable it3 = (Throwable) obj;
                Intrinsics.checkNotNullParameter(deviceManagementViewModel3, "this$0");
                deviceManagementViewModel3.resultLiveData.setValue(new Result.Failure(deviceManagementViewModel3.errorMessage, true, null, false));
                it3.printStackTrace();
                return;
        }
    }
}
