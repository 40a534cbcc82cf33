package app.authorization;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.Resources;

public final class StringResources {

    /**
     * Returns the resource string. The expression text only appears in the message of the
     * exception that Kotlin's null check throws if the string is null.
     */
    public static String getStringResource(Context context, int resId, String expression) {
        Resources resources = context.getResources();
        String string = resources.getString(resId);
        Intrinsics.checkNotNullExpressionValue(string, expression);
        return string;
    }
}
