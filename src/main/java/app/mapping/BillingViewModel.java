package app.mapping;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.q_2;
import androidx.lifecycle.y_2;

import app.analytics.TrackerBroadcaster;

import com.evsanor.pressreader.android.registration.BillingInfoUiData;

import kotlin.jvm.internal.Intrinsics;

import nd.BillingRepository;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Holds billing screen state; each mutable holder is exposed read-only through the matching
 * LiveData.
 */
public final class BillingViewModel extends y_2 {
    public final BillingRepository repository;
    public final TrackerBroadcaster analyticService;
    public final q_2<Boolean> mutableLoading;
    public final LiveData<Boolean> loading;
    public final q_2<String> mutableMessage;
    public final LiveData<String> message;
    public final q_2<BillingInfoUiData> mutableBillingInfo;
    public final LiveData<BillingInfoUiData> billingInfo;
    public final CompositeDisposable disposables;

    public BillingViewModel(BillingRepository repository, TrackerBroadcaster analyticService) {
        super();
        Intrinsics.checkNotNullParameter(repository, "repository");
        Intrinsics.checkNotNullParameter(analyticService, "analyticService");
        this.repository = repository;
        this.analyticService = analyticService;
        this.mutableLoading = new q_2<>();
        this.loading = this.mutableLoading;
        this.mutableMessage = new q_2<>();
        this.message = this.mutableMessage;
        this.mutableBillingInfo = new q_2<>();
        this.billingInfo = this.mutableBillingInfo;
        this.disposables = new CompositeDisposable();
    }

    /**
     * Called when the view model is cleared; disposes every subscription still pending so none
     * outlive the screen.
     */
    @Override
    public void d() {
        this.disposables.d();
    }
}
