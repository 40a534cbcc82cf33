/*
 * Wraps an ad configuration as a feed row of view type 26 with no title; the id is the config's
 * hash code.
 */
package app.items;

import app.ads.AdConfig;

public final class AdItem implements FeedItem {
    public final AdConfig config;

    public AdItem(AdConfig adConfig) {
        this.config=adConfig;
    }

    @Override
    public int getViewType(){return 26;}

    @Override
    public String getTitle(){return null;}
    @Override
    public long getItemId(){return (long) config.hashCode();}
}
