package app.account.navigation;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;

import app.common.LocalizationInfo;
import app.purchase.PremiumProductInfo;
import io.reactivex.functions.Function;
import kotlin.Pair;

/**
 * Turns the paired subscription list and trial eligibility (PaymentCallback kind 3) into the
 * premium product the payment screen offers: the subscription's store product id, and whether
 * the user may still start a trial of it.
 */
public final class SubscriptionResultMapper implements Function<Object, Object> {
    public final PaymentViewModel viewModel;
    public final int kind;

    public SubscriptionResultMapper(PaymentViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        Pair pair = (Pair) value;
        LocalizationInfo subscriptions = (LocalizationInfo) pair.getFirst();
        TrialEligibilityResponse eligibility = (TrialEligibilityResponse) pair.getSecond();
        return new PremiumProductInfo(subscriptions.sku, eligibility != null && eligibility.eligible);
    }
}
