package app.account.navigation;

import com.evsanor.pressreader.android.core.Service;

import app.common.LocalizationInfo;
import app.events2.EventMessage;
import app.events2.ServicePair;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import kotlin.Pair;
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;

/**
 * The payment screen's event and load callbacks; {@code kind} selects the job: 0 reloads the
 * issue when the billing information changed, 1 takes the newly active service from a service
 * change, 2 refreshes the screen for that service, 3 pairs the subscription list with the trial
 * eligibility.
 */
public final class PaymentCallback implements Consumer<Object>, Function<Object, Object>, BiFunction<Object, Object, Object> {
    public final PaymentViewModel viewModel;
    public final int kind;

    public PaymentCallback(PaymentViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        if (kind == 0) {
            EventMessage message = (EventMessage) value;
            viewModel.loadIssues(true);
        } else {
            viewModel.refreshService((Service) value);
        }
    }

    /** The service a service change registered (the first of the pair; the second is the one it replaced). */
    @Override
    public Object apply(Object value) {
        return ((ServicePair) value).first;
    }

    @Override
    public Object apply(Object subscriptions, Object eligibility) {
        return new Pair<>((LocalizationInfo) subscriptions, (TrialEligibilityResponse) eligibility);
    }
}
