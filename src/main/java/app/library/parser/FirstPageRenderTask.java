/*
 * Renders page 1 of the item's PDF into cached bitmaps sized to the device screen. It opens a
 * document controller, fits the page width to the shorter screen side (counting the status bar),
 * and asks renderPageCache to write that image. On screens with a size class of 3 or more, it
 * renders a second scale for double-page or height-fitted layouts. Any failure is printed and
 * swallowed, and the controller is released on every path.
 */
package app.library.parser;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.di.AppComponent4;
import pdf.odyssey.PdfDocument;
import pdf.odyssey.PdfDocumentController;
import app.common.TaskExecutor;
import app.resources.ScreenUtils;
import app.home2.ViewUtils;

public class FirstPageRenderTask extends TaskExecutor.Task {
    public final MyLibraryItemDownloader downloader;

    public FirstPageRenderTask(MyLibraryItemDownloader d, String s) {
        super(s);
        this.downloader = d;
    }

    @Override
    public void run() {
        PdfDocumentController controller = null;
        try {
            // Checked again because the item can become offline-available between scheduling and
            // running.
            if (downloader.libraryItem.isAvailableOffline()) return;
            controller = new PdfDocumentController(downloader.libraryItem, false);
            final PdfDocument doc = controller.getDocument(1);
            if (doc != null) {
                if (doc.getPageCount() >= 1) {
                    AppComponent4 component = AppComponent4.getInstance();
                    final Context context = component.appContext;


                    Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                            .getDefaultDisplay();
                    DisplayMetrics metrics = new DisplayMetrics();
                    display.getMetrics(metrics);
                    final int csWidth = metrics.widthPixels;
                    final int csHeight = metrics.heightPixels;
                    int width = (int) doc.getWidth(1);
                    int height = (int) doc.getHeight(1);

                    // Guards the divisions below against zero or negative page dimensions.
                    if (width <= 0 || height <= 0) {
                        return;
                    }

                    int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
                    // Example: a 1080x2200 screen with an 80px status bar and a page 1000 wide
                    // gives min(1080, 2280) / 1000 = 1.08.
                    float scale = Math.min(csWidth, csHeight + statusBarHeight) / (width * 1.0f);

                    MyLibraryItemDownloader.renderPageCache(downloader, scale, controller);

                    // The second render is skipped when the item went offline meanwhile or the
                    // screen class is below 3.
                    if (!downloader.libraryItem.isAvailableOffline() && (ScreenUtils.screenSizeClass >= 3)) {
                        int additionalUiHeight = 0;
                        if (component.getRemoteConfig().isForceDoublePageMode(downloader.libraryItem.getCid())) {
                            // Forced double-page mode fits the page width to the longer screen
                            // side.
                            scale = Math.max(csWidth, csHeight + statusBarHeight) / (width * 1.0f);
                        } else {
                            if (!ScreenUtils.isTablet()) {
                                // On non-tablets, the status, navigation and system bars are
                                // subtracted from the usable height.
                                additionalUiHeight = statusBarHeight
                                        + ViewUtils.getTopNavigationHeight()
                                        + ViewUtils.getBottomNavigationHeight()
                                        + ScreenUtils.getNavigationBarHeight(context);
                            }
                            // The smaller of two fits is used: page height into the short side
                            // minus UI bars, or two pages side by side across the long side.
                            // Example: short side 1080, long side 2280, no bars, page 1000x1400
                            // gives min(1080/1400 = 0.771, 2280/2000 = 1.14) = 0.771.
                            scale = Math.min((Math.min(csWidth, csHeight + statusBarHeight) - additionalUiHeight) / (height * 1.0f),
                                    Math.max(csWidth, csHeight + statusBarHeight) / (2 * width * 1.0f));
                        }
                        MyLibraryItemDownloader.renderPageCache(downloader, scale, controller);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Released in finally so the controller is freed even after an early return or an
            // exception.
            if (controller != null) {
                controller.release();
            }
        }
    }
}
