package app.reading2;

import android.content.Context;

import app.article2.Article;
import app.article2.ArticleImage;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class FirstPageSelector extends PageSelector {
    public FirstPageSelector(Context context, int deviceWidth, int deviceHeight) {
        super(context, deviceWidth, deviceHeight);
    }

    @Override
    public ArticleImage selectBestItem(Article article) {
        // Returns null for a null article or null figures; otherwise the result comes from firstOrNull
        // over photos, or over the collected figures when there are no photos.
        if (article != null) {
            List<ArticleImage> figs;
            if (article.photos != null && !article.photos.isEmpty()) {
                figs = article.photos;
            } else {
                figs = article.collectFigures();
            }
            if (figs != null) {
                return CollectionsKt.firstOrNull(figs);
            }
        }
        return null;
    }
}
