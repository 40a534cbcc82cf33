/*
 * Holds the loading flag, a message and billing info for a billing screen as LiveData. Each public
 * LiveData is the same object as its MutableLiveData field, so readers get the read-only type
 * while this class can post values. The repository and analytics tracker are checked non-null and
 * stored, and onCleared empties the disposable set when the ViewModel is destroyed.
 */
package app.mapping;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.analytics.TrackerBroadcaster;

import com.evsanor.pressreader.android.registration.BillingInfoUiData;

import kotlin.jvm.internal.Intrinsics;

import app.issues2.UserInfoModel;

import io.reactivex.disposables.CompositeDisposable;

public final class BillingViewModel extends ViewModel {
    public final UserInfoModel repository;
    public final TrackerBroadcaster analytics;
    public final MutableLiveData<Boolean> mutableLoading;
    public final LiveData<Boolean> loading;
    public final MutableLiveData<String> mutableMessage;
    public final LiveData<String> message;
    public final MutableLiveData<BillingInfoUiData> mutableBillingInfo;
    public final LiveData<BillingInfoUiData> billingInfo;
    public final CompositeDisposable disposables;

    public BillingViewModel(UserInfoModel repository, TrackerBroadcaster analyticService) {
        super();
        Intrinsics.checkNotNullParameter(repository, "repository");
        Intrinsics.checkNotNullParameter(analyticService, "analyticService");
        this.repository = repository;
        this.analytics = analyticService;
        this.mutableLoading = new MutableLiveData<>();
        this.loading = this.mutableLoading;
        this.mutableMessage = new MutableLiveData<>();
        this.message = this.mutableMessage;
        this.mutableBillingInfo = new MutableLiveData<>();
        this.billingInfo = this.mutableBillingInfo;
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void onCleared() {
        // clear disposes every added subscription but leaves the set usable for new ones, unlike
        // dispose.
        this.disposables.clear();
    }
}
