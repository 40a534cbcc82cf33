package app.base;

import android.app.Application;

/**
 * The application base that App extends: App builds the injector and the trackers on top of the
 * platform's own start.
 */
public abstract class BaseApplication extends Application {
}
