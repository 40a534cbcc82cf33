/*
 * Update callback for a publication view model that posts false to isSubscribed in both outcomes.
 * On error it records whether the order is still pending, updates the saved state and posts the
 * message; on success, and only when refreshing, it posts true to the purchase-in-progress flag if
 * retrying or to the subscription-required flag otherwise.
 */
package app.search;

import app.common.IssueOrderHelper;
import app.subscription.SubscriptionManager;

public final class ServiceCallback implements SubscriptionManager.UpdateCallback {
    public final PublicationViewModel presenter;
    public final boolean refreshing;
    public final boolean retry;
    public final IssueOrderHelper.OrderState listener;

    public ServiceCallback(PublicationViewModel publicationViewModel, boolean refreshing, boolean retry, IssueOrderHelper.OrderState orderState) {
        this.presenter = publicationViewModel;
        this.refreshing = refreshing;
        this.retry = retry;
        this.listener = orderState;
    }

    @Override 
    public void onError(String str) {
        this.presenter.isSubscribed.postValue(Boolean.FALSE);
        // pending becomes true only when the call was not a refresh; the saved state is updated
        // before the message is posted.
        this.listener.pending = !this.refreshing;
        this.presenter.updateIsSaved();
        this.presenter.message.postValue(str);
    }

    @Override 
    public void onSuccess() {
        this.presenter.isSubscribed.postValue(Boolean.FALSE);
        if (this.refreshing) {
            if (this.retry) {
                this.presenter.isPurchaseInProgress.postValue(Boolean.TRUE);
            } else {
                this.presenter.isSubscriptionRequired.postValue(Boolean.TRUE);
            }
        }
    }
}
