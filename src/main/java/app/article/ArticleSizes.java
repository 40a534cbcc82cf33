package app.article;

import app.di.AppComponent4;

public final class ArticleSizes {

    /** Adds the configured text size offset to the given size. */
    public static int adjustSize(int size) {
        // The configured offset is added unclamped, so a negative offset can make the result zero
        // or negative.
        return AppComponent4.getInstance().getRemoteConfig().getTextViewScale() + size;
    }
}
