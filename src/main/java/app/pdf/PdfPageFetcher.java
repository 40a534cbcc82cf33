package app.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import pdf.odyssey.PdfDocument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Glide fetcher that renders one whole PDF page into a PNG stream, at the requested width (the
 * height follows the page's aspect ratio, capped at the requested height).
 */
public class PdfPageFetcher implements DataFetcher<InputStream> {

    public final PdfPageModel model;
    public final int width;
    public final int height;

    public PdfPageFetcher(PdfPageModel model, int width, int height) {
        this.model = model;
        this.width = width;
        this.height = height;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        int pageNumber = model.page.pageNumber;
        PdfDocument document = model.document.getOrOpenDocument(pageNumber, model.prio);
        if (document == null) {
            callback.onLoadFailed(new RuntimeException("PDF page not available yet"));
            return;
        }
        float pageWidth = document.getWidth(pageNumber);
        float pageHeight = document.getHeight(pageNumber);
        int w = width > 0 ? width : (int) pageWidth;
        int h = pageWidth > 0 ? (int) (w * pageHeight / pageWidth) : height;
        if (height > 0) {
            h = Math.min(h, height);
        }
        if (w <= 0 || h <= 0) {
            callback.onLoadFailed(new RuntimeException("PDF page has no size"));
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        boolean rendered = model.withBackground
                ? document.renderPageToBitmapWithBackground(bitmap, pageNumber, w, h, Color.WHITE)
                : document.renderPageToBitmap(bitmap, pageNumber, w, h);
        if (!rendered) {
            callback.onLoadFailed(new RuntimeException("PDF Rendering failed"));
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        callback.onDataReady(new ByteArrayInputStream(baos.toByteArray()));
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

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
