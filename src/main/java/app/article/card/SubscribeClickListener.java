/*
 * Click handler for a gift card, with its behaviour chosen by the type given at construction. Type
 * 0 runs the claim flow. Every other type asks the holder to fetch a direct link.
 */
package app.article.card;

import android.view.View;

import api.GiftCampaigns;
import app.social.Campaign;
import app.gallery.ViewActionTask;

public final class SubscribeClickListener implements View.OnClickListener {
    public final int type;
    public final GiftViewHolder holder;

    public SubscribeClickListener(GiftViewHolder giftViewHolder, int i) {
        this.type = i;
        this.holder = giftViewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                GiftViewHolder giftViewHolder = this.holder;
                // The current dialog is dismissed first on every path of the claim flow.
                giftViewHolder.dismissDialog();
                Campaign campaign = giftViewHolder.gift;
                if (!campaign.claimed) {
                    // Device accounts do not claim the gift here. The presenter is simply closed.
                    if (giftViewHolder.service.isDeviceAccount()) {
                        giftViewHolder.presenter.onClose();
                        return;
                    }
                    giftViewHolder.showProcessingDialog();
                    io.reactivex.disposables.CompositeDisposable disposables = giftViewHolder.disposables;
                    Campaign campaign2 = giftViewHolder.gift;
                    // Allocation uses the campaign id and the gift issue title. Results arrive on
                    // the main thread, going to ViewActionTask on success and GiftCallback type 0
                    // on error, and the subscription is added to the holder's disposables.
                    disposables.add(GiftCampaigns.allocateGift(campaign2.campaignId, campaign2.giftIssue.title).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ViewActionTask(giftViewHolder), new GiftCallback(giftViewHolder, 0)));
                    return;
                } else if (giftViewHolder.presenter != null && campaign.giftIssue != null) {
                    giftViewHolder.presenter.onNewspaperSelected(campaign.giftIssue, true);
                    return;
                } else {
                    return;
                }
            case 1:
                this.holder.fetchDirectLink();
                return;
            default:
                this.holder.fetchDirectLink();
                return;
        }
    }
}
