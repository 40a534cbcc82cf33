/*
 * A Glide DataFetcher that turns one rectangular slice of a PDF page into a PNG stream. The
 * constructor fixes the output size. loadData renders the slice's layoutRect from the page's
 * PdfDocument into an RGB_565 bitmap. When there is no document or rendering returns false, it
 * falls back to a cached page image file. Whichever bitmap is obtained is compressed to PNG and
 * passed to the callback; with neither, the callback receives a failure.
 */
package app.pelnetra;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import app.dispatch.Logger;

import app.article2.ArticleImage;
import app.article3.PageImages;

import pdf.odyssey.PdfDocument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public class PdfPageSliceFetcher implements DataFetcher<InputStream> {

    public final PageSliceModel model;
    public final int width;
    public final int height;

    public PdfPageSliceFetcher(PageSliceModel model, int width, int height) {
        this.model = model;

        if (width > 0) {
            // keep the slice's aspect ratio, capped at the requested height
            this.width = width;
            // For example, a 300x600 rect requested at 400x1000 gives height min(1000, 400*600/300
            // = 800) = 800; the division is integer and truncates.
            this.height = Math.min(height, width * model.slice.layoutRect.height / model.slice.layoutRect.width);
        } else {
            // A requested width of zero or less ignores the request and renders at twice the rect
            // size, so 300x600 becomes 600x1200.
            this.width = model.slice.layoutRect.width * 2;
            this.height = model.slice.layoutRect.height * 2;
        }
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        int w = width;
        PageSliceModel model = this.model;
        ArticleImage slice = model.slice;
        // The scale maps the inset width (rect width minus 4) onto the output width; with w = 400
        // and a rect width of 304 it is 400/300, about 1.333.
        float scale = w * 1f / (slice.layoutRect.width - 4);

        Bitmap bitmap = Bitmap.createBitmap(w, height, Bitmap.Config.RGB_565);

        boolean rendered;
        PdfDocument document = model.document.getDocument(model.slice.issueRef.pageNumber);

        if (document == null) {

            rendered = false;

        } else {
            // the layout rect is rendered with an inset of 2 on each side
            int pageNumber = model.slice.issueRef.pageNumber;
            // The offsets are scaled into output pixels and clamped at zero; for example, x = 10
            // at scale 2 gives cropLeft (10+2)*2 = 24. The crop width and height are passed
            // unscaled, with the scale given separately.
            int cropLeft = Math.max(0, (int) ((model.slice.layoutRect.x + 2) * scale));
            int cropTop = Math.max(0, (int) ((model.slice.layoutRect.y + 2) * scale));
            int cropWidth = model.slice.layoutRect.width - 4;
            int cropHeight = model.slice.layoutRect.height - 4;

            rendered = document.renderPageSliceToBitmap(
                    bitmap, pageNumber, cropLeft, cropTop, cropWidth, cropHeight,
                    scale, scale);
        }

        // if rendering failed: try loading image from cache
        if (!rendered) {
            File slicedImage = null;
            try {
                // The scale is passed as a truncated percentage, so 1.333 becomes 133.
                slicedImage = PageImages.getPageImageFile(null, model.slice, (int) (scale * 100));
                if (slicedImage != null && slicedImage.exists()) {
                    bitmap = BitmapFactory.decodeFile(slicedImage.getAbsolutePath());
                    rendered = true;
                } else {
                    Logger.error("SDKImageLoadingIssue", "Loading image from cache failed");
                }
            } catch (Throwable e) {
                // Every registered log tree receives the throwable; rendered stays false, so the
                // callback reports failure.
                for (Logger.LogTree tree : Logger.treeArray) {
                    tree.errorWithThrowable("SDKImageLoadingIssue", e);
                }
            }
        }

        if (rendered) {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument has no effect; the whole image is buffered
            // in memory before Glide gets it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

            callback.onDataReady(new ByteArrayInputStream(baos.toByteArray()));
        } else {
            callback.onLoadFailed(new RuntimeException("PDF Rendering failed"));
        }
    }

    @Override
    public DataSource getDataSource() {
        // Tells Glide the data was produced on the device and not fetched from a remote source.
        return DataSource.LOCAL;
    }

    /**
     * Rendering finishes inside loadData and the stream lives in memory, so there is nothing here
     * to release or to interrupt in cancel.
     */
    @Override
    public void cleanup() {

    }

    @Override
    public void cancel() {

    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }
}
