package app.links;

import android.content.Context;
import android.text.TextUtils;

import app.article2.Article;
import app.di.AppComponent4;

/**
 * Opens a link clicked in an article's text, the way the app opens any web link.
 */
public final class LinkOpener {
    private LinkOpener() {
    }

    /** Opens url (nothing for an empty one); the article is the one the link was clicked in. */
    public static void open(Context context, Article article, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        AppComponent4.getInstance().getPageCache().openUrl(context, url);
    }
}
