package listeners;

import android.view.View;

import app.gift.campaign.GiftedIssueCampaignFragment;

/**
 * The gifted issue's open button: claims the gift for the user, which then opens the issue.
 */
public final class OpenButtonClickListener implements View.OnClickListener {
    public final GiftedIssueCampaignFragment fragment;

    public OpenButtonClickListener(GiftedIssueCampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadCampaign();
    }
}
