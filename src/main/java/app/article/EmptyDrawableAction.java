/*
 * Kotlin no-argument function with two shared instances, kinds 0 and 1. Both branches of invoke
 * return null, so the kind does not change the result.
 */
package app.article;

import android.graphics.drawable.ColorDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import kotlin.jvm.functions.Function0;

public final class EmptyDrawableAction implements Function0 {
    public static final EmptyDrawableAction INSTANCE = new EmptyDrawableAction(0);
    public static final EmptyDrawableAction OTHER_INSTANCE = new EmptyDrawableAction(1);
    public final int kind;

    /**
     * Kinds other than 0 take the default branch, which behaves the same as kind 0.
     */
    public EmptyDrawableAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                ColorDrawable colorDrawable = ArticleDetailsView.PLACEHOLDER_DRAWABLE;
                return null;
            }
            default: {
                ColorDrawable colorDrawable = ArticleDetailsView.PLACEHOLDER_DRAWABLE;
                return null;
            }
        }
    }
}
