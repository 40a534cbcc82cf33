/*
 * Runs the inherited page-thumbnail load and then posts the onFinished callback to the handler
 * from ScreenUtils, so the callback is queued only after the load returns.
 */
package app.render;

import android.widget.ImageView;

import app.resources.ScreenUtils;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import pdf.odyssey.PdfDocument;

public class PostRenderTask extends LoadPageThumbnailTask {
    public final Runnable onFinished;
    public PostRenderTask(final PdfDocument pdf, final ImageView imageView,
                          final MyLibraryItem item, int width, int page, Runnable footer){
        super(pdf, imageView, item, width, page);
        this.onFinished = footer;
    }

    @Override
    public void run() {
        super.run();
        // Posting rather than calling directly runs the callback on the handler's thread, after
        // run() has returned.
        ScreenUtils.getHandler().post(onFinished);
    }
}
