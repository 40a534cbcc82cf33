package app.base;

import android.app.Application;

import app.catalog.CatalogModule;
import app.component.AppComponent;
import app.component.ComponentHolder;
import app.di.AppComponent4;
import app.di.AppModule;
import app.menu.AppControllerFactory;
import app.menu.AppNavigator;
import app.modules.ArticleCache;
import app.radio2.ModuleMarker;

/**
 * The application base that App extends: the platform's own start builds the app's component
 * (AppComponent4, which every part reads), the session's navigator, which opens this build's
 * screens, and the payment screens' component on the same session; then App builds the injector
 * and the trackers on top.
 */
public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppComponent4 component = AppComponent4.create(this);
        component.sessionComponent.navigator = new AppNavigator(this, component.getAppConfig(),
                component.getServiceManager(), component.getReaderManager(),
                new AppControllerFactory(component.getAppConfig()));
        ComponentHolder.Instance.component = new AppComponent(new AppModule(this), component.sessionComponent,
                new ArticleCache(), new CatalogModule(), new ModuleMarker());
    }
}
