package app.catalog.mapping;

import android.util.SparseArray;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.Subscription;

import java.util.ArrayList;
import java.util.List;

import app.util.Quad;
import forms.RegistrationFieldData;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Joins the trial eligibility with the service's billing-info fields and subscriptions. When
 * either request fails the result holds empty fields and no subscriptions, and its fourth value
 * (network error) is true.
 */
public final class BillingInfoMapper implements Function<TrialEligibilityResponse,
        SingleSource<Quad<SparseArray<RegistrationFieldData>, TrialEligibilityResponse, List<Subscription>, Boolean>>> {
    public final TrialPresenter presenter;
    public final Service service;

    public BillingInfoMapper(TrialPresenter presenter, Service service) {
        this.presenter = presenter;
        this.service = service;
    }

    @Override
    public SingleSource<Quad<SparseArray<RegistrationFieldData>, TrialEligibilityResponse, List<Subscription>, Boolean>> apply(TrialEligibilityResponse eligibility) {
        Single<SparseArray<RegistrationFieldData>> fields = presenter.settings.getUserProfileSparseArray(service, false, false);
        Single<List<Subscription>> subscriptions = presenter.userStore.getSubscriptions(service, false);
        return Single.zip(fields, subscriptions,
                        (f, s) -> new Quad<>(f, eligibility, s, Boolean.FALSE))
                .onErrorReturn(error -> new Quad<>(new SparseArray<>(), eligibility, new ArrayList<>(), Boolean.TRUE));
    }
}
