package app.functions;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.List;

import app.common.LocalizationInfo;
import app.common.Result;
import app.mapping.SubscriptionViewModel;
import bundles.UserBundleProduct;
import io.reactivex.functions.BiFunction;

import kotlin.Pair;

/**
 * Joins the latest user subscription state and the latest regional bundle state of a service into
 * the subscriptions screen's state. A failure of either is the screen's failure; once both have
 * loaded (Loading, the state that carries a loaded value here) the screen gets both values; before
 * that it stays Idle while both are Idle and is marked in progress (an empty Success, as
 * ServiceStateManager marks a running fetch) otherwise.
 */
public final class PairCombiner implements BiFunction<Result<LocalizationInfo>, Result<List<Pair<UserBundleProduct, Bundle>>>,
        Result<SubscriptionViewModel.CompositeViewModelState>> {
    public static final PairCombiner INSTANCE = new PairCombiner();

    @Override
    public Result<SubscriptionViewModel.CompositeViewModelState> apply(Result<LocalizationInfo> subscription,
                                                                      Result<List<Pair<UserBundleProduct, Bundle>>> bundles) {
        Result<?> failed = subscription instanceof Result.Failure ? subscription : bundles instanceof Result.Failure ? bundles : null;
        if (failed != null) {
            Result.Failure<?> failure = (Result.Failure<?>) failed;
            return new Result.Failure<>(failure.getMessage(), failure.getRetryable(), null, false);
        }
        if (subscription instanceof Result.Loading && bundles instanceof Result.Loading) {
            return new Result.Loading<>(new SubscriptionViewModel.CompositeViewModelState(subscription.getValue(), bundles.getValue()), false);
        }
        if (subscription instanceof Result.Idle && bundles instanceof Result.Idle) {
            return new Result.Idle<>();
        }
        return new Result.Success<>(null, false);
    }
}
