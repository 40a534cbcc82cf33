/*
 * Creates feed row holders by view type. It adds ad, channel header, section header, RSS header,
 * downloads, publications home and two placeholder rows on top of FeedViewHolderFactory, which
 * handles every other type. The ad builder is fetched once in the constructor from the app
 * component, and type 26 depends on it. Clicks on the publications home view are forwarded to
 * clickListener. Subclasses override createViewHolder for their own types and fall back to this
 * one.
 */
package app.feed3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.home.view.PublicationsHomeView;
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView;
import com.evsanor.pressreader.android.view.AdWrapper;

import kotlin.jvm.internal.Intrinsics;

import app.ads.AdvertisementViewBuilder;
import app.article.card.ChannelHolder;
import app.article.card.FeedViewHolderFactory;
import app.article.card.ParallaxViewHolder;
import app.article.card.SectionHeaderViewHolder;
import app.di.SwitchProvider;
import app.home.PublicationsHomeViewHolder;
import app.injection.AppInjector;
import app.injection.ApplicationComponent;
import app.injection.ComponentHolder;
import app.resources.ScreenUtils;

public abstract class FeedAdapter extends FeedViewHolderFactory {
    public interface ClickListener {
        void onItemClick(View view);
    }
    /**
     * The owner sets this, and it is read only at click time. It may therefore be assigned after
     * holders are created. While it is null, clicks are dropped.
     */
    public ClickListener clickListener;
    public AdvertisementViewBuilder advertisementViewBuilder;


    /**
     * The ad builder is resolved only if ComponentHolder has an instance with a component.
     * Otherwise the field stays null, and a later type 26 row throws.
     */
    public FeedAdapter() {
        ComponentHolder holder = ComponentHolder.instance;
        AppInjector component;
        if (holder == null) {
            component = null;
        } else {
            component = holder.component;
        }
        if (component != null) {
            // The component is cast to ApplicationComponent, so any other AppInjector
            // implementation throws ClassCastException here.
            advertisementViewBuilder = SwitchProvider.provideService(((ApplicationComponent) component).module);
        }
    }

    @Override
    public ParallaxViewHolder<?> createViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ParallaxViewHolder<?> ret;

        switch (viewType) {
            case 26:
                // An unset builder fails at once with an uninitialized-property error instead of
                // producing a holder that cannot show ads.
                AdvertisementViewBuilder builder = advertisementViewBuilder;
                if (builder == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("advertisementViewBuilder");
                    throw null;
                }
                Context adContext = parent.getContext();
                Intrinsics.checkNotNullExpressionValue(adContext, "parent.context");
                // Each ad row gets its own AdWrapper as its container, and AdViewHolder clears and
                // refills it on every bind.
                ret = new AdViewHolder(
                        new AdWrapper(adContext),
                        builder);
                break;
            case 15:
                ret = new ChannelHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_header, parent, false));
                break;
            case 1:
                ret = SectionHeaderViewHolder.inflate3(parent);
                break;
            case 18:
                View rssHeader = LayoutInflater.from(parent.getContext()).inflate(R.layout.rss_section_header, parent, false);
                Intrinsics.checkNotNullExpressionValue(rssHeader, "view");
                ret = new RssHeaderViewHolder(rssHeader);
                break;
            case 1002:
                Context downloadsContext = parent.getContext();
                Intrinsics.checkNotNullExpressionValue(downloadsContext, "parent.context");
                ret = new DownloadedViewHolder(new DownloadedView(downloadsContext, parent));
                break;
            case 16:
                Context homeContext = parent.getContext();
                Intrinsics.checkNotNullExpressionValue(homeContext, "parent.context");
                PublicationsHomeView publicationHomeView = new PublicationsHomeView(homeContext, null);
                // Long clicks are ignored. Plain clicks reach whatever clickListener holds at the
                // moment of the click.
                publicationHomeView.setListener(new PublicationsHomeView.ItemListener() {
                        @Override
                        public void onItemLongClick(View view) {
                        }

                        @Override
                        public void onItemClick(View view) {
                            if (clickListener != null) {
                                clickListener.onItemClick(view);
                            }
                        }
                    }
                );
                ret = new PublicationsHomeViewHolder(publicationHomeView);
                break;
            case 1003:
                View inflated = LayoutInflater.from(parent.getContext()).inflate(R.layout.no_bookmarks, parent, false);
                // The view is marked with TRUE under the home_feed_show_placeholder key. The
                // empty-feed view below gets the same tag.
                inflated.setTag(R.string.home_feed_show_placeholder, Boolean.TRUE);
                android.content.res.Resources resources = inflated.getResources();
                // The height is the parent's measured height minus the side padding and two
                // toolbar heights, halved. For example, a 1800 px parent with 32 px padding and a
                // 112 px toolbar gives (1768 - 224) / 2 = 772 px. The result depends on the parent
                // having been measured already.
                int containerHeight = parent.getMeasuredHeight() -  resources.getDimensionPixelOffset(R.dimen.main_side_padding);
                ViewGroup.LayoutParams params = inflated.getLayoutParams();
                params.height = (int) ((containerHeight - 2 * resources.getDimension(R.dimen.toolbar_height)) / 2);
                inflated.setLayoutParams(params);
                ret = new NoBookmarksViewHolder(inflated);
                break;
            case 1004:
                View inflated2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_feed, parent, false);
                inflated2.setTag(R.string.home_feed_show_placeholder, Boolean.TRUE);
                android.content.res.Resources resources2 = inflated2.getResources();
                // This uses the same sizing as the no-bookmarks row, so both placeholders end up
                // the same height in a given parent.
                int containerHeight2 = parent.getMeasuredHeight() -  resources2.getDimensionPixelOffset(R.dimen.main_side_padding);
                ViewGroup.LayoutParams params2 = inflated2.getLayoutParams();
                params2.height = (int) ((containerHeight2 - 2 * resources2.getDimension(R.dimen.toolbar_height)) / 2);
                inflated2.setLayoutParams(params2);
                ret = new EmptyFeedViewHolder(inflated2);
                break;
            case -2:
                // Type -2 keeps the default holder but sets its height to 60% of the screen
                // height. For example, a 2000 px screen gives 1200 px.
                ret = super.createViewHolder(parent, viewType);
                ret.itemView.getLayoutParams().height = (int) (ScreenUtils.getScreenSize(parent.getContext()).y * 0.6d);
                break;
            default:
                // Any other type goes to FeedViewHolderFactory, including types the subclasses
                // pass up.
                ret = super.createViewHolder(parent, viewType);
                break;
        }
        return ret;
    }
}
