/*
 * A no-argument Kotlin function whose single shared instance looks up the catalog manager from the
 * app component each time it is invoked. PublicationsLoader wraps it in a lazy value.
 */
package app.publications3;

import app.di.AppComponent4;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ApiClientProvider extends Lambda implements Function0 {

    public static final ApiClientProvider instance = new ApiClientProvider();

    public ApiClientProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return AppComponent4.getInstance().getCatalogManager();
    }
}
