package app.injection;

/**
 * Process-wide holder of the application graph; instance stays null until the application has
 * built its component.
 */
public final class ComponentHolder {

    public static ComponentHolder instance;

    public final AppInjector component;

    /** The tracking parameters the application started with; null when built from a component. */
    public final app.startup.TrackingParams trackingParams;

    public ComponentHolder(AppInjector component) {
        this.component = component;
        this.trackingParams = null;
    }

    /**
     * Builds the application graph for the application context; a null ad view builder gives the
     * default one.
     */
    public ComponentHolder(android.content.Context context, app.startup.TrackingParams trackingParams,
            app.ads.AdvertisementViewBuilder adViewBuilder) {
        this.trackingParams = trackingParams;
        this.component = new ApplicationComponent(
                new app.radio2.ModuleMarker(),
                new app.di.ServiceHolder(adViewBuilder != null ? adViewBuilder : new app.ads.AdvertisementViewBuilder()),
                new app.di.AppModule(context.getApplicationContext()),
                new app.di.SessionHolder(),
                new app.modules.ArticleCache(),
                new app.catalog.CatalogModule(),
                new Extras());
    }
}
