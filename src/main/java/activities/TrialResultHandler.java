package activities;

import android.app.Activity;

import app.catalog.mapping.TrialPresenter;
import app.gallery.ViewActionTask;
import app.publications4.PublicationsHubViewController;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;

import io.reactivex.functions.Consumer;

/**
 * The publications hub's answer handler for a "premiumtrial-try" link: a reader the server finds
 * eligible goes on into the trial flow (the one the trial details screen's yes button runs), and
 * the hub reloads once the trial has started. A "no" answer, or a hub without an activity, does
 * nothing.
 */
public final class TrialResultHandler implements Consumer<TrialEligibilityResponse> {
    public final PublicationsHubViewController controller;

    public TrialResultHandler(PublicationsHubViewController controller) {
        this.controller = controller;
    }

    @Override
    public void accept(TrialEligibilityResponse response) {
        Activity activity = controller.getActivity();
        if (response == null || !response.eligible || activity == null) {
            return;
        }
        TrialPresenter presenter = new TrialPresenter(activity);
        presenter.startDisposable = new ViewActionTask(controller);
        presenter.start();
    }
}
