/*
 * Carries the Context that ProviderFactory.provideContext hands to the graph.
 */
package app.di;

import android.content.Context;

public class AppModule {

    public final Context context;

    public AppModule(Context context) {
        this.context = context;
    }

}
