package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Builds the banner views of the ad slots; the main component is created with one and hands it
 * to the screens that show banners.
 */
public class AdvertisementViewBuilder {

    /** Told when a banner has an ad to show and when the ad is clicked. */
    public interface BannerListener {
        void onBannerLoaded();

        void onBannerClicked(String url);
    }

    /**
     * The banner view of the config. Stand-in for the ad SDK's banner view (no ad SDK in this
     * build): the slot stays empty and the listener is never told of a loaded ad, so callers keep
     * the slot hidden.
     */
    public static View build(AdvertisementViewBuilder builder, Activity activity, AdConfig.BannerConfig config, BannerListener listener) {
        return new FrameLayout(activity);
    }
}
