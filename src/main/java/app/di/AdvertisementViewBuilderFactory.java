package app.di;

import app.ads.AdvertisementViewBuilder;

/** Provides the banner view builder of the app module's screens. */
public final class AdvertisementViewBuilderFactory {
    private AdvertisementViewBuilderFactory() {
    }

    public static AdvertisementViewBuilder create(AppModule module) {
        return new AdvertisementViewBuilder();
    }
}
