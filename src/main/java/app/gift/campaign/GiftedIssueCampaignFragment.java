/*
 * Campaign screen controller: onCreateView binds the views and subscribes to connectivity, then
 * loadPromo fetches the campaign's promo block, and CampaignResultConsumer fills the views from
 * it. When no banner ad is available, the promo callback goes on to loadCampaign, which allocates
 * the gift issue. Rx results end in CampaignResultConsumer instances that write back into the
 * public fields here, and onDestroyView disposes the promo and connectivity subscriptions and
 * releases the banner ad.
 */
package app.gift.campaign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import api.GiftCampaigns;
import app.banner.BannerAd;
import app.common.NetworkUtils;
import app.controller.BaseController;
import app.gallery.ViewActionTask;
import app.social.Campaign;

import analytics.ConfigMapper;

import io.reactivex.internal.operators.single.SingleFromCallable;

import app.authorization.BackgroundTask;

import com.bdfm.bdmag.android.R;

import com.evsanor.pressreader.android.core.net.RestRequest;

import java.util.concurrent.TimeUnit;

import listeners.OpenButtonClickListener;

import app.progress.ProgressTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Single;

import services.ServiceHolder;

public class GiftedIssueCampaignFragment extends BaseController implements BannerAd.AdHost {
    /**
     * Null until the promo block arrives; the connectivity callback relies on that to decide
     * whether to retry.
     */
    public Campaign campaign;
    public ImageView logoView;
    public View rootView;
    public View progressView;
    public TextView custom1Text;
    public TextView custom2Text;
    public TextView disclaimerText;
    public Button openButton;
    public ImageView backgroundView;
    public BannerAd adManager;
    public View shadowView;
    public Disposable promoSubscription;
    public Disposable connectivitySubscription;
    /**
     * Guards loadCampaign against overlapping allocations; the allocation error callback clears
     * it.
     */
    public volatile boolean loading = false;
    /**
     * Holds the config-holder subscriptions added by the promo callback.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public GiftedIssueCampaignFragment(Bundle bundle) {
        super(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_gifted_issue_campaign, viewGroup, false);
        // Setting a click listener makes the root view clickable, so touches on empty areas are
        // consumed here instead of reaching views underneath; action 0 does nothing else.
        this.rootView.setOnClickListener(CampaignClickListener.CLICK_NONE);
        this.progressView = this.rootView.findViewById(R.id.progress);
        this.logoView = (ImageView) this.rootView.findViewById(R.id.customLogo);
        this.openButton = (Button) this.rootView.findViewById(R.id.open_button);
        this.openButton.setOnClickListener(new OpenButtonClickListener(this));
        this.openButton.setEnabled(false);
        this.openButton.setAlpha(0.5F);
        this.shadowView = this.rootView.findViewById(R.id.customShadow);
        this.backgroundView = (ImageView) this.rootView.findViewById(R.id.imageBackground);
        this.custom1Text = (TextView) this.rootView.findViewById(R.id.userCustom1);
        this.custom2Text = (TextView) this.rootView.findViewById(R.id.userCustom2);
        this.disclaimerText = (TextView) this.rootView.findViewById(R.id.disclaimer);
        // Subscribed before the first load so that a connection returning after a failed fetch
        // triggers loadPromo again.
        this.connectivitySubscription = NetworkUtils.subscribeConnectivity(
                new CampaignResultConsumer(this, 0));
        loadPromo();
        return this.rootView;
    }

    public final void loadPromo() {
        // The error callback and the no-ad success path hide the spinner again; the success path
        // with an ad leaves it visible.
        progressView.setVisibility(View.VISIBLE);
        Single promoResult;
        String id = getArgs().getString("id");

        // Id "-1" takes a local source instead of the promo block request
        if (id.equals("-1")) {
            promoResult = new SingleFromCallable<>(BackgroundTask.task2)
                    .delay(1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io());
        } else {
            // For id "42" the request path is v1/gifts/campaigns/42/promoblock; mapper19 turns the
            // response into the Campaign that the success callback casts to.
            promoResult = new RestRequest(ServiceHolder.getService(), String.format("v1/gifts/campaigns/%s/promoblock", id))
                    .get().map(ConfigMapper.mapper19);
        }

        // Success goes to code 2 and failure to code 3, both on the main thread; the Disposable is
        // kept so onDestroyView can cancel a fetch still in flight.
        promoSubscription = promoResult.observeOn(AndroidSchedulers.mainThread()).subscribe(new CampaignResultConsumer(this, 2),
                new CampaignResultConsumer(this, 3));
    }

    @Override
    public void onDestroyView(View view) {
        if (this.promoSubscription != null) {
            this.promoSubscription.dispose();
        }
        if (this.connectivitySubscription != null) {
            this.connectivitySubscription.dispose();
        }
        if (this.adManager != null) {
            this.adManager.release();
        }
        super.onDestroyView(view);
    }

    public void loadCampaign() {
        // Only one gift allocation at a time
        if (this.loading) {
            return;
        }
        this.loading = true;
        String referenceId = this.campaign.referenceId;
        // The allocation reuses promoSubscription, so onDestroyView disposes this request in place
        // of the promo fetch.
        this.promoSubscription = GiftCampaigns.allocateGift(this.campaign.campaignId, this.campaign.giftIssue.cid)
                .compose(new ProgressTransformer<>(getActivity())).subscribe(new ViewActionTask(this), new CampaignResultConsumer(this, 1));
    }
}
