/*
 * RxJava Function steps that fill in and advance the owner's IssueOrderHelper.OrderState during an
 * order. Every step reads or writes that same orderState object, so later steps see what earlier
 * ones stored. Mode 0 can chain a profile request into a new mode 1 instance, and mode 2 can chain
 * a wait for a completion event into a mode 3 instance (the default branch). Results are either
 * the state itself, a Single to flatten, or a Boolean.
 */
package app.common;

import android.os.Bundle;

import api.SubscriptionRequests;
import app.di.AppComponent4;
import bus.EventBus;
import app.events2.SollaViaCompleted;
import app.navigation.BaseNavigator;
import app.payment.DqResponseWithOptional3ds;
import analytics.ConfigMapper;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import java.util.Objects;

/**
 * Mapping steps of the order flow, with the step chosen by mode: 0 for LocalizationInfo, 1 for
 * ProviderRef, 2 for a 3DS response, any other mode for SollaViaCompleted.
 */
public final class LibraryLoadMapper implements io.reactivex.functions.Function {
    public final int mode;
    public final IssueOrderHelper owner;

    public LibraryLoadMapper(IssueOrderHelper issueOrderHelper, int mode) {
        this.mode = mode;
        this.owner = issueOrderHelper;
    }

    @Override
    public final Object apply(Object obj) {
        io.reactivex.Single observable2;
        switch (this.mode) {
            case 0:
                IssueOrderHelper issueOrderHelper = this.owner;
                LocalizationInfo localizationInfo = (LocalizationInfo) obj;
                IssueOrderHelper.OrderState orderState = issueOrderHelper.orderState;
                orderState.localization = localizationInfo;
                Service service = orderState.service;
                // A null, non-dirty or offline service skips the profile request, and the state
                // passes on unchanged.
                if (service == null || !service.dirty || service.getOffline()) {
                    observable2 = io.reactivex.Single.just(orderState);
                } else {
                    RestRequest userAuthenticatedUrl = new RestRequest(service, "user/library/profile");
                    userAuthenticatedUrl.skipAuth = true;
                    // Any failure of the profile request becomes an empty ProviderRef, so mode 1
                    // still stores a value and the order continues instead of erroring.
                    observable2 = userAuthenticatedUrl.get().map(ConfigMapper.mapper23).onErrorReturnItem(new SubscriptionRequests.ProviderRef()).map(new LibraryLoadMapper(issueOrderHelper, 1));
                }
                return observable2;
            case 1:
                IssueOrderHelper issueOrderHelper2 = this.owner;
                SubscriptionRequests.ProviderRef providerRef = (SubscriptionRequests.ProviderRef) obj;
                IssueOrderHelper.OrderState orderState2 = issueOrderHelper2.orderState;
                orderState2.providerRef = providerRef;
                // This returns the same shared object that was just updated, not a copy.
                return orderState2;
            case 2:
                IssueOrderHelper issueOrderHelper3 = this.owner;
                DqResponseWithOptional3ds dqResponseWithOptional3ds = (DqResponseWithOptional3ds) obj;
                Objects.requireNonNull(issueOrderHelper3);
                // A pending 3DS check opens the confirmation screen and waits for the first
                // SollaViaCompleted event. Otherwise the response is cast to Boolean.
                if (dqResponseWithOptional3ds.isPending3ds) {
                    Bundle bundle = dqResponseWithOptional3ds.toBundle();
                    AppComponent4.getInstance().getPageCache().launch(BaseNavigator.from(issueOrderHelper3.activity), bundle);
                    return EventBus.instance.observe(SollaViaCompleted.class).firstOrError().map(new LibraryLoadMapper(issueOrderHelper3, 3)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
                }
                // Without a pending 3DS check the response must be a Boolean. Anything else fails
                // this cast with a ClassCastException.
                return io.reactivex.Single.just((Boolean) dqResponseWithOptional3ds.response);
            default:
                IssueOrderHelper issueOrderHelper4 = this.owner;
                SollaViaCompleted sollaViaCompleted = (SollaViaCompleted) obj;
                Objects.requireNonNull(issueOrderHelper4);
                // Only a successful completion resets the order state. A failed one leaves it as
                // it was. Either way, the success flag is the result.
                boolean z = sollaViaCompleted.isSuccess;
                if (z) {
                    issueOrderHelper4.resetOrderState();
                }
                return Boolean.valueOf(z);
        }
    }
}
