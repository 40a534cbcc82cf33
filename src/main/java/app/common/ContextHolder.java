/*
 * Wraps one Context in a final field.
 */
package app.common;

import android.content.Context;

public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
