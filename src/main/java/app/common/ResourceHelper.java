/*
 * Reads integer and string resources by id through the held Context. getString checks that the
 * string it looked up is non-null before returning it.
 */
package app.common;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class ResourceHelper {
    public final Context context;

    public ResourceHelper(Context context) {
        this.context = context;
    }

    public final int getInteger(int i) {
        return this.context.getResources().getInteger(i);
    }

    public final String getString(int i) {
        String string = this.context.getString(i);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(resId)");
        return string;
    }
}
