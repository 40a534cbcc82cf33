/*
 * Shared singleton Function0 whose invoke always returns null, so a details-view provider built
 * from it never yields a view.
 */
package app.article;

import android.graphics.drawable.ColorDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import kotlin.jvm.functions.Function0;

public final class NullViewProvider implements Function0 {
    public static final NullViewProvider INSTANCE = new NullViewProvider();

    @Override
    public final Object invoke() {
        ColorDrawable drawable = ArticleDetailsView.defaultBackground;
        return null;
    }
}
