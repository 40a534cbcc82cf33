/*
 * Turns off the loading flag when a subscription update ends. On failure it also sets the order's
 * enabled flag to the opposite of showOnly, republishes that flag and passes the message to
 * errorSubject.
 */
package mylibrary;

import app.subscription.SubscriptionManager;

public final class DateSelectionCallback implements SubscriptionManager.UpdateCallback {
    public final NewspaperItemViewModel viewModel;
    public final boolean showOnly;

    public DateSelectionCallback(NewspaperItemViewModel viewModel, boolean showOnly) {
        this.viewModel = viewModel;
        this.showOnly = showOnly;
    }

    @Override
    public void onError(String paramString) {
        viewModel.loadingState.onNext(false);
        // This is set before emitPageCount, which reads isEnabled; for example, showOnly true
        // pushes false to flagState.
        viewModel.getResult().isEnabled = !showOnly;
        viewModel.emitPageCount();
        viewModel.errorSubject.onNext(paramString);
    }

    @Override
    public void onSuccess() {
        viewModel.loadingState.onNext(false);
    }
}
