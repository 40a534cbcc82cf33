/*
 * Kotlin two-argument function shared through one instance. It casts both arguments to Integer and
 * returns null, so a non-Integer argument fails with ClassCastException.
 */
package app.article;

import android.graphics.drawable.ColorDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import kotlin.jvm.functions.Function2;

public final class DrawableBinaryAction implements Function2 {
    public static final DrawableBinaryAction INSTANCE = new DrawableBinaryAction();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Integer num = (Integer) obj;
        Integer num2 = (Integer) obj2;
        ColorDrawable colorDrawable = ArticleDetailsView.PLACEHOLDER_DRAWABLE;
        return null;
    }
}
