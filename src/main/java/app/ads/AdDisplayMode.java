package app.ads;

/** How an ad view is laid out by AdvertisementViewBuilder; the article pager's interstitial uses DEFAULT. */
public enum AdDisplayMode {
    DEFAULT
}
