package app.tasks;

import java.util.List;

import app.common.Result;
import app.subscription.SubscriptionManager;
import model.SubscriptionRecord;

/** Work posted to the main thread. */
public final class UiRunnable implements Runnable {
    /** Publishes the subscriptions list as loading (its current rows kept) while they are fetched again. */
    public static final UiRunnable subscriptionsLoading = new UiRunnable();

    private UiRunnable() {
    }

    @Override
    public void run() {
        Result<List<SubscriptionRecord>> current = SubscriptionManager.subscriptionsSubject.getValue();
        List<SubscriptionRecord> rows = current != null ? current.valueOrNull() : null;
        SubscriptionManager.subscriptionsSubject.onNext(new Result.Loading<>(rows, current != null && current.getSticky()));
    }
}
