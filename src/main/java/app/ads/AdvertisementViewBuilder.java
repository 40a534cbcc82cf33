package app.ads;

/**
 * Builds the banner views of the ad slots; the main component is created with one and hands it
 * to the screens that show banners.
 */
public class AdvertisementViewBuilder {
}
