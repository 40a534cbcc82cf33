/*
 * Zero-argument function singleton that, on each call, fetches the catalog manager from the
 * application component's shared instance and returns it untyped.
 */
package app.search;

import app.di.AppComponent4;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AppStateProvider extends Lambda<Object> implements Function0<Object> {
    public static final AppStateProvider INSTANCE = new AppStateProvider();

    public AppStateProvider() {
        super(0);
    }

    @Override 
    public Object invoke() {
        return AppComponent4.getInstance().getCatalogManager();
    }
}
