/*
 * Loads the bitmap for one article as a Callable that ArticlePresenter runs on a background
 * thread. With a network connection it fetches the article's picture URL through Glide, adding a
 * scale parameter sized to the screen. Without one it asks the presenter's config for the best
 * page image and reads or downloads a cached file for it. The result is an Optional of the decoded
 * bitmap, and it is empty when there is no picture URL or no page image.
 */
package app.article.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

import app.article2.Article;
import app.article2.ArticleImage;
import app.article2.Issue;
import app.article2.PageRect;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.common.NetworkUtils;
import app.common.Optional;

import app.di.AppComponent4;

import app.resources.ScreenUtils;

import com.bumptech.glide.request.FutureTarget;

import app.article3.PageImages;

import issue.ArticleInfo;

import pdf.odyssey.PdfDocument;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.Callable;

public class ImageLoadTask implements Callable {

    public final ArticlePresenter presenter;
    public final ArticleInfo request;

    public ImageLoadTask(ArticlePresenter presenter, ArticleInfo request) {
        this.presenter = presenter;
        this.request = request;
    }

    @Override
    public Object call() throws Exception {
        Optional bitmap;
        if (NetworkUtils.isConnected()) {
            bitmap = loadBitmapForSearch(request);
        } else {
            // Offline, the page image chosen by the presenter's config stands in for the remote
            // picture.
            ArticleImage page = presenter.config.selectBestItem(request.article);
            if (page != null) {
                bitmap = loadBitmapOffline(page, presenter.config.width);
            } else {
                bitmap = Optional.EMPTY;
            }
        }

        return bitmap;
    }

    private Optional loadBitmapForSearch(ArticleInfo request) throws Exception {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(request.pictureUrl)) {
            Context context = AppComponent4.getInstance().appContext
                    .getApplicationContext();
            RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
            // Adds the scale as the URL's first query parameter, or as an extra one when the URL
            // already has a query.
            boolean query = request.pictureUrl.contains("?");
            String url = request.pictureUrl + (query ? "&" : "?") + "scale=";

            Rect rect = request.pictureRect;
            // Used as-is when the article has no picture rectangle.
            int px = 150;
            if (rect != null) {
                Point screenSize = ScreenUtils.getScreenSize(AppComponent4.getInstance().appContext.getApplicationContext());

                float maxWidth = screenSize.x - 50;
                float maxHeight = screenSize.y / 2f;

                // Fits the rectangle within the screen width less 50 and half the screen height.
                // Example: a 1080x1920 screen and a 400x300 rectangle give min(1030/400, 960/300)
                // = 2.575, so px becomes 257.
                float scale = Math.min(maxWidth / rect.width(), maxHeight / rect.height());

                // Scale in percent, capped at 400
                px = Math.min(400, (int) (scale * 100));
            }

            url += px;

            // Integer.MIN_VALUE for both sizes is Glide's original-size marker, so Glide does not
            // resize the image; the scale parameter in the URL sets its size.
            FutureTarget futureTarget = (FutureTarget) builder
                    .load(url)
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE);

            // Waits on this thread for Glide to finish; a failed load throws here and reaches the
            // presenter's error consumer.
            bitmap = (Bitmap) futureTarget.get();
        }

        return Optional.ofNullable(bitmap);
    }

    private Optional loadBitmapOffline(ArticleImage page, int pageWidth) {
        int maxSize = pageWidth;

        Optional bitmap;

        PageRect layoutRect = page.layoutRect;
        if (layoutRect != null) {
            // Wide regions at least 150 units across, and pages with no layout rectangle, use the
            // width divided by the screen density, e.g. 1080 at density 3 becomes 360; other
            // regions keep the full width.
            if (layoutRect.width >= layoutRect.height
                    && layoutRect.width >= 150) {
                maxSize /= ScreenUtils.density;
            }
        } else {
            maxSize /= ScreenUtils.density;
        }

        Article articleBean = null;

        File pageIm = null;

        // The owning article is consulted only when the page has a layout rectangle.
        if (layoutRect != null) {
            articleBean = page.issueRef;
        }

        if (articleBean != null) {
            Issue issueBean = articleBean.issue;
            if (issueBean != null && issueBean.getLibraryItem() != null) {
                File cacheFolder = issueBean
                        .getLibraryItem()
                        .getSubDir("article_html_image/");

                // The cache name combines the issue id, article name, region id and max size, with
                // the height slot fixed at 1.
                pageIm = new File(
                        cacheFolder,
                        String.format(Locale.US,
                                "%s_%s_%s_w%sh%s",
                                issueBean.getId(),
                                articleBean.getName(),
                                page.regionGuid,
                                maxSize,
                                1));

                // Downloads only when no cached file exists or the cached file is empty.
                if (!pageIm.exists() || pageIm.length() == 0) {
                    try {
                        PdfDocument.isPDFSupported();
                        pageIm = PageImages.downloadImage(page, maxSize, true);
                        // Falls back to the rendered page image when the download yields nothing
                        if (pageIm == null) {
                            pageIm = PageImages.getPageImageFile(null, page, 400);
                        }
                    } catch (Throwable th) {
                        // If anything in the try throws, the download is attempted once more, this
                        // time without the page-image fallback.
                        th.printStackTrace();
                        pageIm = PageImages.downloadImage(page, maxSize, true);
                    }
                }
            } else {
                pageIm = PageImages.downloadImage(page, maxSize, true);
            }
        } else if (layoutRect != null) {
            pageIm = PageImages.downloadImage(page, maxSize, true);
        }

        // decodeFile gives null for a file it cannot decode, which becomes an empty Optional.
        bitmap = Optional.ofNullable(BitmapFactory.decodeFile(pageIm.getAbsolutePath()));

        return bitmap;
    }
}
