/*
 * Chooses an article's lead image by scoring its photos, or its collected figures when it has
 * none, against a frame as wide as the stored width and 0.67 of that tall. Width and 80% of height
 * are fixed at construction; buildLead and resolveArticle only delegate to the overridable
 * selectBestItem, which returns null when nothing qualifies.
 */
package app.reading2;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import app.article2.Article;
import app.article2.ArticleImage;
import app.article2.PageRect;

import java.util.List;

public class PageSelector {
    public int height;
    public int width;

    public PageSelector(Context context, int deviceWidth, int deviceHeight) {
        initSize(context, deviceWidth, deviceHeight);
    }

    public void initSize(Context context, int deviceWidth, int deviceHeight) {
        // Zero for either size falls back to the display metrics; only 80% of the height is kept,
        // so 1920 becomes 1536.
        if (deviceWidth == 0 || deviceHeight == 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            this.width = dm.widthPixels;
            this.height = (int) (((float) dm.heightPixels) * 0.8f);
            return;
        }
        this.width = deviceWidth;
        this.height = (int) (((float) deviceHeight) * 0.8f);
    }

    /** The article's lead picture: the figure selectBestItem picks. */
    public ArticleImage buildLead(Article article) {
        return selectBestItem(article);
    }

    public ArticleImage selectBestItem(Article article) {
        Point point = new Point(this.width, (int) (((float) this.width) * 0.67f));
        int maxSize = Math.max(this.width, this.height);
        float bestAspectRatio = 0.0f;
        float bestZoomRatio = 0.0f;
        PageRect bestRect = null;
        ArticleImage best = null;
        List<ArticleImage> photos = null;
        if (article.photos == null || article.photos.isEmpty()) {
            photos = article.collectFigures();
        } else {
            photos = article.photos;
        }
        for (ArticleImage figure : photos) {
            float targetWidth = ((float) point.x) * 1.0f;
            float figureWidth = ((float) figure.layoutRect.width) * 1.0f;
            float aspectRatio = figureWidth / ((float) figure.layoutRect.height);
            float zoomRatio = targetWidth / figureWidth;
            // A figure is kept only if, scaled to the target width, it fits the larger stored
            // side, needs at most 7x zoom and is under 4:1; e.g. 200x300 on a 1080 target zooms
            // 5.4 to 1620 tall.
            if ((((float) figure.layoutRect.height) * zoomRatio) <= ((float) maxSize) && zoomRatio <= 7.0f && aspectRatio < 4.0f) {
                // It replaces the current best when there is none yet, when its aspect ratio is
                // nearer 0.67, or when it is shorter than the frame while the frame is under 60%
                // of the best's scaled height.
                if (bestRect == null || Math.abs(aspectRatio - 0.67f) < Math.abs(bestAspectRatio - 0.67f) || (((float) figure.layoutRect.height) * zoomRatio) < ((float) point.y) && ((float) point.y) / (((float) bestRect.height) * bestZoomRatio) < 0.6f) {
                    best = figure;
                    bestRect = figure.layoutRect;
                    bestAspectRatio = aspectRatio;
                    bestZoomRatio = zoomRatio;
                }
            }
        }
        return best;
    }

    /** The lead figure for an article card, as selectBestItem picks it. */
    public ArticleImage resolveArticle(Article article) {
        return selectBestItem(article);
    }
}
