package app.callbacks;

import app.common.IssueOrderHelper;
import io.reactivex.functions.BiConsumer;

/**
 * Listens to a purchase of the payment screen: its end (an issue order's result callback) and a
 * reloaded issue order (the result and error pair a Single hands to a BiConsumer).
 */
public interface PurchaseListener extends IssueOrderHelper.ResultCallback, BiConsumer<Object, Object> {

    void onPurchaseFinished(boolean success);

    void onIssuesLoaded(Object result, Object error);

    @Override
    default void onResult(boolean success) {
        onPurchaseFinished(success);
    }

    @Override
    default void accept(Object result, Object error) {
        onIssuesLoaded(result, error);
    }
}
