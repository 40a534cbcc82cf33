/*
 * Fetches an image by URL for an ImageView, first from a file in the "radio" cache subdirectory
 * named by ImageLoaderManager.fileNameForUrl and otherwise by downloading it, then hands it to the
 * view through the inherited TargetHolder. The constructor binds the view with the URL as tag and
 * clears its image. run then keeps asking isActive, so work stops once the view is rebound or the
 * task is cancelled. A delivered bitmap is followed by the callback, posted to the main handler.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import app.common.NetworkUtils;
import app.common.StorageUtils;
import app.files.FileUtils;
import app.resources.ScreenUtils;

import com.evsanor.pressreader.android.core.net.HttpRequestHelper;

import java.io.File;

public class ImageDownloadTask extends ImageTask {

    public final String url;
    public final Runnable callback;

    public ImageDownloadTask(ImageView view, String url, Runnable callback) {
        super("BitmapDownloaderTask");

        this.url = url;
        this.callback = callback;
        // Tags are compared with equals, so an older pending task for the same URL on this view
        // still counts as current.
        target.bind(view, url, true);
    }

    @Override
    public void run() {
        if (!target.isTagCurrent()) {
            return;
        }
        Bitmap bitmap = null;
        final String url = this.url;
        final String fileName = ImageLoaderManager.fileNameForUrl(url);
        final File file = new File(StorageUtils.getCacheSubdir("radio"), fileName);
        if (file.exists() && file.length() > 0) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        if (bitmap == null) {
            try {
                bitmap = null;
                if (isActive()) {
                    // Second decode attempt at RGB_565, two bytes per pixel, with any decoding
                    // error swallowed.
                    final BitmapFactory.Options op = new BitmapFactory.Options();
                    op.inPreferredConfig = Bitmap.Config.RGB_565;
                    try {
                        if (file.exists() && file.length() > 0) {
                            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), op);
                        }
                    } catch (Throwable ex) {
                    }
                    if (isActive()) {
                        if (bitmap == null && NetworkUtils.isConnected()) {
                            // The download goes to a sibling "_tmp" file, so the cache name is
                            // never read mid-download; the file is moved there only after
                            // downloadContent reports success.
                            final File temp = new File(file.getParent(), file.getName() + "_tmp");
                            if (HttpRequestHelper.downloadContent(null, url, temp)) {
                                if (!isActive()) {
                                    // The view was rebound meanwhile: nothing is delivered
                                    return;
                                }
                                try {
                                    if (temp.exists() && temp.length() > 0) {
                                        bitmap = BitmapFactory.decodeFile(temp.getAbsolutePath(), op);
                                        FileUtils.move(temp, file, false);
                                    }
                                } catch (Throwable ex) {
                                }
                            }
                            temp.delete();
                            // A rebind during the download drops the result, though the moved file
                            // stays in the cache for the next request.
                            if (!isActive()) {
                                bitmap = null;
                            }
                        }
                    } else {
                        bitmap = null;
                    }
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }

        if (this.target.isTagCurrent() && bitmap != null) {
            this.target.deliver(bitmap);
            ScreenUtils.getMainHandler().post(callback);
        }
    }
}
