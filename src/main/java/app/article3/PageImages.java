/*
 * Produces image files for article regions of issue pages and builds or fetches remote article
 * images. getPageImageFile reuses a cached JPEG or makes one by rendering the region from the PDF,
 * loading a zoom image, or decoding the page from the pages zip and then cropping it.
 * buildImageUrl turns an article's image URL into a full address for downloadImage to cache.
 * drawVideoIcon paints a centered video icon onto a bitmap.
 */
package app.article3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.article2.Article;
import app.article2.ArticleImage;
import app.article2.Page;
import app.common.NetworkUtils;
import app.common.StorageUtils;
import app.di.AppComponent4;
import app.render.ImageLoaderManager;
import app.render.PageBitmaps;
import app.resources.ScreenUtils;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;

import pdf.odyssey.PdfDocument;
import pdf.odyssey.PdfDocumentController;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import resources.OnlineResource;

public class PageImages {
    public static File getPageImageFile(PdfDocumentController pdfController, ArticleImage article, int imageSize) {
        if (article == null) {
            return null;
        }
        // Only images with a layout rectangle can be cut from a page, because that rectangle gives
        // both the render area and the crop.
        ArticleImage articleLink = article.layoutRect != null ? article : null;
        if (articleLink == null) {
            return null;
        }

        Article origin = article.issueRef;

        Page thumbPage = origin.thumbnail;

        int pageNumber = thumbPage.pageNumber;

        File imageDir = origin.issue.getLibraryItem().getSubDir("article_html_image/");
        // The cache name joins issue id, article name, region guid and size, and any size other
        // than 400 is written as 100, so requests for 200 and for 100 share one file.
        File output = new File(imageDir, String.format(Locale.US, "%s_%s_%s_%s",
                origin.issue.getId(),
                origin.getName(),
                articleLink.regionGuid,
                imageSize == 400 ? 400 : 100
        ));
        // An existing file is reused only when it is non-empty, so a zero-length leftover is
        // rebuilt.
        if (output.exists() && output.length() != 0) {
            return output;
        }

        try {
            Bitmap hqImage = null;

            // Only size 400 tries the sharper sources; other sizes go straight to the page images.
            if (imageSize == 400) {
                // If we have a PDF renderer and a PDF file, use it to render page. Otherwise, try .zoom
                if (pdfController != null && PdfDocument.isPDFSupported() && origin.issue.getLibraryItem().hasPdf() && pdfController.getDocument(pageNumber) != null) {
                    // Renders at four times the region's size, so a 150 by 80 region becomes a 600
                    // by 320 RGB_565 bitmap; the slice origin is scaled the same way and clamped
                    // at zero.
                    float scale = 4;
                    hqImage = Bitmap.createBitmap((int) (articleLink.layoutRect.width * scale), (int) (articleLink.layoutRect.height * scale), Bitmap.Config.RGB_565);
                    PdfDocument pdf = pdfController.getDocument(pageNumber);

                    int x = Math.max(0, (int) (articleLink.layoutRect.x * scale));
                    int y = Math.max(0, (int) (articleLink.layoutRect.y * scale));
                    int width = articleLink.layoutRect.width;
                    int height = articleLink.layoutRect.height;

                    if (!pdf.renderPageSliceToBitmap(hqImage, pageNumber, x, y, width, height, scale, scale)) {
                        // When the PDF render fails, nothing has been written, so null is returned.
                        hqImage.recycle();
                        return null;
                    }

                    FileOutputStream stream = new FileOutputStream(output);
                    try {
                        hqImage.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                        hqImage.recycle();
                    } finally {
                        stream.close();
                    }

                    // The rendered slice is already the final image, so once the file holds data
                    // it is returned without the cropping below.
                    if (output.exists() && output.length() > 0) {
                        return output;
                    }
                } else {
                    // When the zoom directory is missing, hqImage stays null and the pages zip
                    // below is used.
                    if (origin.issue.getLibraryItem().getZoomsDir().exists()) {
                        hqImage = PageBitmaps.loadZipEntry(origin.issue.getLibraryItem().getZoomsDir(), "p" + pageNumber + "_bg" + ".jpg");
                    }
                }

            }

            // If we still don't have image that has desired size, slice it from pages
            if (hqImage == null) {
                // For page 7 the entries are tried in the order p7.jpg, p7.png, then p7_bg.jpg.
                ZipFile zipFile = new ZipFile(origin.issue.getLibraryItem().getPagesDir());
                ZipEntry imageEntry = zipFile.getEntry("p" + pageNumber + ".jpg");
                if (imageEntry == null) {
                    imageEntry = zipFile.getEntry("p" + pageNumber + ".png");
                    if (imageEntry == null) {
                        imageEntry = zipFile.getEntry("p" + pageNumber + "_bg.jpg");

                    }
                }

                BufferedInputStream bis = null;

                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A mutable decode lets the foreground layer be painted straight onto the page
                    // bitmap.
                    options.inMutable = true;

                    bis = new BufferedInputStream(zipFile.getInputStream(imageEntry));
                    Bitmap bmp = BitmapFactory.decodeStream(bis, null, options);
                    ZipEntry foreGroundEntry = zipFile.getEntry("p" + pageNumber + "_fg" + ".png");

                    if (foreGroundEntry != null) {
                        // If the decoder still returned an immutable bitmap, it is copied into a
                        // mutable RGB_565 one and the original is freed, since a Canvas needs a
                        // mutable target.
                        if (!bmp.isMutable()) {
                            Bitmap mutableBitmap = bmp.copy(Bitmap.Config.RGB_565, true);
                            bmp.recycle();
                            bmp = mutableBitmap;
                        }

                        BufferedInputStream imageStream = null;

                        try {
                            // The foreground is drawn at the origin over the background. If it
                            // fails to load or draw, even from running out of memory, the error is
                            // logged and the background alone is kept.
                            imageStream = new BufferedInputStream(zipFile.getInputStream(foreGroundEntry));
                            Bitmap canvasBmp = BitmapFactory.decodeStream(imageStream);
                            new Canvas(bmp).drawBitmap(canvasBmp, 0, 0, null);
                        } catch (final Exception e) {
                            e.printStackTrace();
                        } catch (final OutOfMemoryError e) {
                            e.printStackTrace();
                        } finally {
                            if (imageStream != null) {
                                try {
                                    imageStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    hqImage = bmp;
                } finally {
                    // The stream and the zip are closed whether decoding succeeded or not, and
                    // each close logs its own failure.
                    if (bis != null) {
                        try {
                            bis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Slice the page
            float scale = (float) hqImage.getWidth() / thumbPage.bounds.width;
            // The scale maps page units to pixels of the source image: an image 2400 px wide over
            // thumbnail bounds 1200 wide gives 2.
            RectF r = articleLink.layoutRect.toRectF(scale);
            // The rectangle is clamped to the bitmap on every side, because Bitmap.createBitmap
            // throws when the crop leaves the source.
            if (r.right > hqImage.getWidth()) {
                r = new RectF(r.left, r.top, hqImage.getWidth(), r.bottom);
            }
            if (r.bottom > hqImage.getHeight()) {
                r = new RectF(r.left, r.top, r.right, hqImage.getHeight());
            }

            if (r.left < 0) {
                r.left = 0;
            }
            if (r.top < 0) {
                r.top = 0;
            }

            Bitmap croppedLq = Bitmap.createBitmap(hqImage, (int) r.left, (int) r.top, (int) r.width(), (int) r.height());
            hqImage.recycle();

            FileOutputStream stream = new FileOutputStream(output);
            try {
                croppedLq.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                croppedLq.recycle();
            } finally {
                stream.close();
            }
            return output;
        } catch (final OutOfMemoryError | Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a non-empty cached copy if one exists, and otherwise downloads only while connected.
     * An empty URL, a failed download or any Throwable gives null.
     */
    @Deprecated
    public static File downloadImage(ArticleImage article, int imageSize, boolean isFullImage) {
        if (!TextUtils.isEmpty(article.getUrl())) {
            try {
                String urlString = buildImageUrl(article, imageSize, isFullImage);
                URL url = new URL(urlString);
                // The cache name comes from the complete URL, scale parameter included.
                File cachedFile = new File(StorageUtils.getCacheSubdir("common"),
                        ImageLoaderManager.fileNameForUrl(url.toString()));

                if (cachedFile.length() > 0) {
                    return cachedFile;
                }

                if (NetworkUtils.isConnected()) {
                    if (HttpRequestHelper.downloadContent(AppComponent4.getInstance().getHistoryManager().getService(), urlString, cachedFile)) {
                        return cachedFile;
                    }
                }
            } catch (final Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * An empty or null URL is returned unchanged. For a full image, scale is the target size as a
     * whole percentage of the layout width, capped at 400: size 400 over width 250 gives 160, and
     * over width 50 gives 800, capped to 400. Protocol-relative URLs get "http:", and other URLs
     * not starting with http get the online view base URL of the current service in front.
     */
    public static String buildImageUrl(ArticleImage article, int imageSize, boolean isFullImage) {
        String imageUrl = article.getUrl();
        if (TextUtils.isEmpty(imageUrl)) {
            return imageUrl;
        }

        if (isFullImage) {
            // with a known layout width the image is requested scaled down to the target size
            if (article.layoutRect != null && article.layoutRect.width > 0 && imageSize > 0) {
                // Appends with "&" when the URL already has a query string, and otherwise starts
                // one with "?".
                imageUrl += (imageUrl.contains("?") ? "&" : "?");
                int isPercentSuccessfulSize = imageSize * 100 / article.layoutRect.width;
                int scale = Math.min(400, isPercentSuccessfulSize);
                imageUrl += "scale=" + scale;
            }
        }

        if (imageUrl.startsWith("//")) {
            imageUrl = "http:" + imageUrl;
        }
        if (!imageUrl.startsWith("http")) {
            imageUrl = OnlineResource.onlineViewResource.getBaseUrl(AppComponent4.getInstance().getHistoryManager().getService()) + imageUrl;
        }

        return imageUrl;
    }

    /**
     * Tints the video drawable white on a separate 48 dp square, then draws it centered on the
     * given bitmap, which must be mutable for the Canvas. If dp(48) is 144 px, a 300 by 200 bitmap
     * gets the icon at 78, 28. The temporary icon bitmap is recycled afterwards.
     */
    public static void drawVideoIcon(Bitmap bitmap) {
        Drawable videoIconDrawable = androidx.core.content.ContextCompat.getDrawable(AppComponent4.getInstance().appContext, R.drawable.ic_video);
        int videoIconSize = ScreenUtils.dp(48);

        Canvas canvas;
        Bitmap videoIconBitmap = Bitmap.createBitmap(videoIconSize, videoIconSize, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(videoIconBitmap);
        videoIconDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        // SRC_IN keeps the drawable's shape and replaces its colour with white.
        videoIconDrawable.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
        videoIconDrawable.draw(canvas);
        canvas.setBitmap(null);

        canvas = new Canvas(bitmap);
        canvas.drawBitmap(videoIconBitmap,
                ((float) (canvas.getWidth() - videoIconSize) / 2),
                ((float) (canvas.getHeight() - videoIconSize) / 2),
                null);
        canvas.setBitmap(null);

        videoIconBitmap.recycle();
    }

}
