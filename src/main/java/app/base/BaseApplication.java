package app.base;

import android.app.Application;

import app.catalog.CatalogModule;
import app.component.AppComponent;
import app.component.ComponentHolder;
import app.di.AppComponent4;
import app.di.AppModule;
import app.menu.AppControllerFactory;
import app.menu.AppNavigator;
import app.menu.BottomNavigation;
import app.modules.ArticleCache;
import app.radio2.ModuleMarker;

/**
 * The application base that App extends: the platform's own start builds the app's component
 * (AppComponent4, which every part reads), the session's navigator, which opens this build's
 * screens, the navigation bar's menu, and the payment screens' component on the same session; then App builds the injector
 * and the trackers on top. The catalog screens read their own component (CatalogComponent) from DefaultFlags.
 */
public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppComponent4 component = AppComponent4.create(this);
        AppNavigator navigator = new AppNavigator(this, component.getAppConfig(),
                component.getServiceManager(), component.getReaderManager(),
                new AppControllerFactory(component.getAppConfig()));
        component.sessionComponent.navigator = navigator;
        component.settingsComponent = new BottomNavigation(component.getAppConfig(), navigator);
        ComponentHolder.Instance.component = new AppComponent(new AppModule(this), component.sessionComponent,
                new ArticleCache(), new CatalogModule(), new ModuleMarker());
        // The catalog screens' component (publications hub, search, books) on the same modules and session.
        app.di.DefaultFlags.DefaultHolder.current = new app.di.CatalogComponent(component.appModule, component.analyticsComponent,
                component.cacheComponent, component.appDependencies, component.sessionComponent,
                new app.di.ConfigParams(false, component.history(), component.environment, component.appCore,
                        component.getAppConfig(), component.getUserSettings()),
                new ArticleCache(), new CatalogModule(), new app.mapping.ArticleMapper(), new app.injection.Extras());
        // The radio's component (the listen screen's player view model, the radio service's repository).
        app.di2.Defaults.Holder.current = new app.di2.AppComponent(new app.di2.AppDiModule(), component.appModule,
                new CatalogModule(), new ArticleCache(), new app.injection.Extras());
    }
}
