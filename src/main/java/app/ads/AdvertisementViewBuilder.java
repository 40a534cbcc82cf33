package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Builds the banner views of the ad slots; the main component is created with one and hands it
 * to the screens that show banners.
 */
public class AdvertisementViewBuilder {

    public View createView(Activity activity, AdConfig config) {
        return createView(activity, config, null);
    }

    /**
     * The slot's banner holder. No ad network is linked into this build, so no ad is loaded into
     * it: the holder stays empty and the size listener hears a 0 x 0 banner, so the screen keeps
     * no room for one.
     */
    public View createView(Activity activity, AdConfig config, Function2<? super Integer, ? super Integer, Unit> sizeListener) {
        FrameLayout holder = new FrameLayout(activity);
        holder.setTag(config.getUnitId());
        if (sizeListener != null) {
            sizeListener.invoke(0, 0);
        }
        return holder;
    }

    /**
     * The interstitial's view for an article pager: onShow is to run when the ad is about to show,
     * onLoaded once it has loaded and onClose when the ad asks to be dismissed. No ad network is
     * linked into this build, so no ad ever loads: the holder stays empty and none of the three is
     * called, so the pager keeps its articles and toolbars on screen.
     */
    public View createView(android.content.Context context, AdConfig config, AdDisplayMode mode,
            kotlin.jvm.functions.Function0<?> onShow, kotlin.jvm.functions.Function0<?> onLoaded, kotlin.jvm.functions.Function0<?> onClose) {
        FrameLayout holder = new FrameLayout(context);
        holder.setTag(config.getUnitId());
        return holder;
    }

    /**
     * The default-argument form of createView that feed rows call (Kotlin's bridge: the builder,
     * the context and the config, then the optional arguments and their mask). As createView, the
     * slot's holder stays empty, no ad network being linked into this build.
     */
    public static final class DefaultImpls {
        private DefaultImpls() {
        }

        public static View createView$default(AdvertisementViewBuilder builder, android.content.Context context, AdConfig config,
                Object sizeListener, Object bannerListener, Object targeting, Object extras, int mask, Object marker) {
            FrameLayout holder = new FrameLayout(context);
            holder.setTag(config.getUnitId());
            return holder;
        }
    }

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
