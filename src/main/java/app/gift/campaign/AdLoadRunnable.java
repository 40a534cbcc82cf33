/*
 * Deferred UI step for the campaign screen: action 0 attaches the fragment's banner ad to its ad
 * container with the campaign and the fragment as host, and any other action closes the fragment.
 */
package app.gift.campaign;

import android.view.ViewGroup;

import com.bdfm.bdmag.android.R;

public final class AdLoadRunnable implements Runnable {
    public final GiftedIssueCampaignFragment fragment;
    public final int action;

    public AdLoadRunnable(GiftedIssueCampaignFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The promo success callback posts action 0 once a banner ad exists.
        switch (action) {
            case 0: {
                fragment.adManager.attach((ViewGroup)fragment.rootView.findViewById(R.id.adContainer), fragment.campaign, fragment);
                return;
            }
            default:
                fragment.finish();
        }
    }
}
