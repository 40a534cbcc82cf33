/*
 * Rx callbacks for the gifted-issue campaign screen, each bound to one fragment and one action
 * code. The fragment uses code 0 for connectivity changes, 2 and 3 for promo block success and
 * failure, and 1 for a failed gift allocation; code 2 in turn subscribes a code-4 instance to the
 * config holder to load the logo. Every branch reads and writes the fragment's public fields
 * directly, so the promo and config streams are observed on the main thread before reaching them.
 */
package app.gift.campaign;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.banner.BannerAd;
import app.banner.BannerRegistry;
import app.callbacks.MultiplexedCallback;
import app.common.NetworkUtils;
import app.di.AppComponent4;
import app.social.Campaign;
import app.social.ConfigHolder;

import com.bdfm.bdmag.android.R;
import com.bumptech.glide.Glide;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import io.reactivex.internal.functions.Functions;

import io.reactivex.Observable;

// The action selects which callback of the campaign screen this instance serves.
public final class CampaignResultConsumer implements Consumer {
    public final GiftedIssueCampaignFragment fragment;
    public final int action;

    public CampaignResultConsumer(GiftedIssueCampaignFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object r) {
        switch (action) {
            case 0: {
                GiftedIssueCampaignFragment fragment = this.fragment;
                Boolean isConnected = (Boolean) r;
                // Retries the promo only when the connection is up and no campaign has loaded yet,
                // so later network changes don't reload a screen that is already filled.
                if (isConnected.booleanValue() && fragment.campaign == null) {
                    fragment.loadPromo();
                    return;
                }
                return;
            }
            case 1: {
                GiftedIssueCampaignFragment fragment = this.fragment;
                Throwable error = (Throwable) r;
                // Clearing the flag lets loadCampaign start another allocation after this failure.
                fragment.loading = false;
                Toast.makeText(fragment.getActivity(), R.string.error_connection, Toast.LENGTH_SHORT).show();
                return;
            }
            case 2: {
                GiftedIssueCampaignFragment fragment = this.fragment;
                fragment.campaign = (Campaign) r;
                Campaign campaign = fragment.campaign;
                BannerAd bannerAd = null;

                // The video ad's provider string keys the banner factory registry; an unknown
                // provider leaves adManager null.
                final String videoId = campaign.videoAd.provider;
                if (BannerRegistry.factories.containsKey(videoId)) {
                    bannerAd = BannerRegistry.factories.get(videoId).create();
                }
                fragment.adManager = bannerAd;

                if (fragment.adManager != null) {
                    // Posting defers the attach until after this callback returns; the ad
                    // container is looked up from rootView at that point.
                    fragment.rootView.post(new AdLoadRunnable(fragment, 0));
                } else {
                    fragment.progressView.setVisibility(View.GONE);
                    Toast.makeText(fragment.getActivity(), R.string.error_connection, Toast.LENGTH_SHORT).show();
                    fragment.loadCampaign();
                }

                // The logo needs the config's serviceKey, so it is loaded in the code-4 callback
                // once the config holder emits.
                fragment.disposables.add(
                        ConfigHolder.getHolder().observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new CampaignResultConsumer(fragment, 4),
                                        Functions.ON_ERROR_MISSING,
                                        Functions.EMPTY_ACTION, Functions.emptyConsumer()));

                // ORing with 0xff000000 forces full opacity: "#80FF0000" parses to 0x80FF0000 and
                // becomes 0xFFFF0000, and an empty background gives opaque black.
                int color = TextUtils.isEmpty(fragment.campaign.background) ? 0xff000000 : (0xff000000 | Color.parseColor(fragment.campaign.background));
                fragment.rootView.setBackgroundColor(color);
                // The shadow fades from a fully transparent copy of the background to the opaque
                // colour, for example 0x00123456 to 0xFF123456.
                fragment.shadowView.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color & 0xffffff, color}));

                if (TextUtils.isEmpty(fragment.campaign.coverFileId)) {
                    fragment.backgroundView.setVisibility(View.GONE);
                } else {
                    fragment.backgroundView.setVisibility(View.VISIBLE);
                    Observable<ConfigHolder> subStream = ConfigHolder.getHolder().observeOn(AndroidSchedulers.mainThread());

                    // Cover image loading is handed to MultiplexedCallback, which gets the
                    // fragment and campaign when the config holder emits.
                    fragment.disposables.add(subStream.subscribe(new MultiplexedCallback(fragment, fragment.campaign), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
                }

                fragment.custom1Text.setTextColor(fragment.campaign.textColor);
                fragment.custom2Text.setTextColor(fragment.campaign.textColor);
                fragment.disclaimerText.setTextColor(fragment.campaign.textColor);
                fragment.custom1Text.setText(fragment.campaign.text);
                if (!TextUtils.isEmpty(fragment.campaign.motto)) {
                    fragment.custom2Text.setText(fragment.campaign.motto);
                } else {
                    fragment.custom2Text.setVisibility(View.GONE);
                }

                // Only status 40 shows the open button; its colour falls back to the app green
                // when the campaign gives none.
                fragment.openButton.setVisibility(fragment.campaign.status == 40 ? View.VISIBLE : View.GONE);
                fragment.openButton.setBackgroundColor(TextUtils.isEmpty(fragment.campaign.buttonsColor) ?
                        fragment.getResources().getColor(R.color.reader_main_green) : Color.parseColor(fragment.campaign.buttonsColor));
                // The claimed dialog appears for any status other than 40 or when no claims
                // remain, and only while the fragment still has an Activity.
                if (fragment.getActivity() != null && (fragment.campaign.status != 40 || fragment.campaign.claimsRemaining == 0)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                    builder.setTitle(R.string.campaign_all_issues_claimed);
                    builder.setMessage(R.string.campaign_all_issues_claimed_description);
                    builder.setPositiveButton(R.string.close, new CampaignDialogListener(fragment, 4));
                    if (AppComponent4.getInstance().getConfig().featureFlags.isHotspotsEnable) {
                        // The Hotspots button is added only when the feature flag is on; its
                        // listener code 5 reaches the Hotspots branch of CampaignDialogListener.
                        builder.setNegativeButton(R.string.hotspots, new CampaignDialogListener(fragment, 5));
                    }
                    builder.show();
                }
                return;
            }
            case 3: {
                GiftedIssueCampaignFragment fragment = this.fragment;
                Throwable error = (Throwable) r;
                // The spinner is hidden even after detachment; dialogs need a live Activity, so
                // they are skipped then.
                fragment.progressView.setVisibility(View.GONE);
                if (fragment.getActivity() == null || !fragment.isAttached()) {
                    return;
                }
                // No connection gives a close/settings dialog; a failure while connected gives
                // close/contact-us.
                if (!NetworkUtils.isConnected()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                    builder.setTitle(R.string.error_no_internet_connection);
                    builder.setMessage(R.string.error_no_internet_connection_description);
                    builder.setPositiveButton(R.string.close, new CampaignDialogListener(fragment, 0));
                    builder.setNegativeButton(R.string.main_settings, new CampaignDialogListener(fragment, 1));
                    builder.show();
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                builder.setTitle(R.string.unexpected_error);
                builder.setMessage(R.string.unexpected_error_description);
                builder.setPositiveButton(R.string.close, new CampaignDialogListener(fragment, 2));
                builder.setNegativeButton(R.string.contact_us, new CampaignDialogListener(fragment, 3));
                builder.show();
                return;
            }
            default: {
                GiftedIssueCampaignFragment fragment = this.fragment;
                ConfigHolder config = (ConfigHolder) r;
                // A logo id without an http prefix is relative and gets the config's serviceKey in
                // front; the field is rewritten in place, so a later emission sees the full string
                // and does not prefix it again.
                if (!fragment.campaign.logoImageId.startsWith("http")) {
                    fragment.campaign.logoImageId = config.serviceKey +
                            fragment.campaign.logoImageId;
                }

                Glide.with(fragment.logoView).load(fragment.campaign.logoImageId)
                        .into(fragment.logoView);
            }
        }
    }
}
