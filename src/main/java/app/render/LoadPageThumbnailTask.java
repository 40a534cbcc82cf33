/*
 * Produces a table-of-contents thumbnail of one issue page for an ImageView. It uses the issue's
 * layout, loading it when absent, and prefers a stored thumbnail file. Otherwise it renders the
 * page through PageBitmaps.renderPage, from the PDF document when one is given or else from the
 * issue's page archive. Whatever results, possibly null, goes to TargetHolder.deliver, which
 * ignores null.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import pdf.odyssey.PdfDocument;

import app.article2.IssueLayout;
import app.article2.PageRect;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

public class LoadPageThumbnailTask extends ImageTask {
    public final PdfDocument pdf;
    public final MyLibraryItem issue;
    public final Integer pageIndex;
    public final int width;

    public LoadPageThumbnailTask(
            PdfDocument pdfDocument,
            ImageView view, MyLibraryItem issue, int pageIndex, int maxSize) {
        super("LoadPageThumbnailTask");
        // The page index is the tag, so a later task for the same page on this view leaves this
        // one current.
        this.target.bind(view, pageIndex, true);

        this.pageIndex = pageIndex;
        this.issue = issue;
        this.width = maxSize;
        this.pdf = pdfDocument;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        IssueLayout layout = issue.articles;
        if (layout == null) {
            layout = IssueLayout.load(issue);
        }
        if (layout != null) {
            File file = this.issue.getPageImageFile("thumbnail_toc", true, pageIndex, 0, 0);
            // Without a PDF, the thumbnail file chosen by the false flag is tried when the first
            // is missing; whichever file is kept is also where renderPage writes its result.
            if (this.pdf == null && !file.exists()) {
                file = this.issue.getPageImageFile("thumbnail_toc", false, pageIndex, 0, 0);
            }
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            } else if (layout.getPage(pageIndex) != null) {
                PageRect r = layout.getPage(pageIndex).bounds;
                // Height follows the page's aspect: width 200 on 1000x1500 bounds gives 300.
                int height = width * r.height / r.width;
                PageBitmaps.RenderOptions options = new PageBitmaps.RenderOptions();
                options.cacheEnabled = true;
                ZipFile pages = null;
                try {
                    options.document = pdf;
                    // Without a PDF document the pages come from the issue's archive
                    if (pdf == null) {
                        pages = new ZipFile(issue.getPagesDir());
                    }
                    bitmap = PageBitmaps.renderPage(file, issue, pageIndex, pages, width, height, options);
                } catch (Throwable th) {
                    th.printStackTrace();
                } finally {
                    // This task opened the archive, so it closes it; renderPage leaves the archive
                    // open.
                    if (pages != null) {
                        try {
                            pages.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        this.target.deliver(bitmap);
    }
}
