package app.common;

import android.content.Context;

/**
 * Keeps the application context for the component that builds it (ContextServiceFactory kind 0).
 */
public final class ContextHelper {
    public final Context context;

    public ContextHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
