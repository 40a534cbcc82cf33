package app.catalog.mapping;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.registration.Subscription;

/**
 * "Yes" of the not-eligible-for-trial dialog: opens the subscription flow of the service with the
 * trial (or promo) subscription preselected, which may be null.
 */
public final class SubscribeClickHandler implements DialogInterface.OnClickListener {
    public final TrialPresenter presenter;
    public final Subscription subscription;
    public final BillingInfoUiData billingInfo;
    public final Service service;

    public SubscribeClickHandler(TrialPresenter presenter, Subscription subscription, BillingInfoUiData billingInfo, Service service) {
        this.presenter = presenter;
        this.subscription = subscription;
        this.billingInfo = billingInfo;
        this.service = service;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        presenter.router.openSubscriptionFlow(presenter.getConductorRouter(), subscription, billingInfo, service, true, -1);
    }
}
