/*
 * Turns issue pages into bitmaps, either from a PDF document or from per-page images in a zip
 * archive that may be read with a key from ZipPasswords. renderPage reuses a cached page file,
 * else renders through the PDF, else decodes the archive's background image, draws any foreground
 * over it and scales it. It then writes the result back as the cached JPEG. loadPageBitmaps and
 * loadZipEntry return decoded entries without caching, through decodeEntry.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import pdf.odyssey.PdfDocument;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.crypto.ZipPasswords;
import app.crypto.KeyedInputStream;
import app.article2.Page;
import app.expunge2.Expunge;
import app.expunge2.ExpungeRenderer;

public class PageBitmaps {

    /**
     * Settings for renderPage. options is used only for archive decoding and by default decodes at
     * RGB_565 with inSampleSize 2, half width and half height. With cacheEnabled false, renderPage
     * returns null and keeps only its file side effect. scaleEnabled routes scaling through
     * scaleAndSave.
     */
    public static class RenderOptions {
        public BitmapFactory.Options options;
        public boolean cacheEnabled;
        public boolean scaleEnabled;
        public PdfDocument document;

        public RenderOptions(){
            options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = 2;
        }
    }

    /**
     * Options carrying a target size in outWidth and outHeight, with inJustDecodeBounds set. When
     * one side is not positive and the layout knows the page, that side follows the page's aspect:
     * bounds 1000x1500 with width 400 give height 600. Otherwise the given values are stored as
     * they are; an unknown page returns options with no size set.
     */
    public static BitmapFactory.Options decodeOptions(MyLibraryItem item, int page, int width, int height) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (width <= 0 || height <= 0) {
            if (item.articles != null) {
                final Page pg = item.articles.getPage(page);
                if (pg == null)
                    return options;
                options.outWidth = pg.bounds.width;
                options.outHeight = pg.bounds.height;
                if (height <= 0) {
                    options.outHeight = options.outHeight * width / options.outWidth;
                    options.outWidth = width;
                } else if (width <= 0) {
                    options.outWidth = options.outWidth * height / options.outHeight;
                    options.outHeight = height;
                }
                return options;
            }
        }

        options.outHeight = height;
        options.outWidth = width;
        return options;
    }

    /**
     * Decodes one named entry at RGB_565. A missing entry or any failure gives null, and the
     * archive is closed in every case, including the early return.
     */
    public static Bitmap loadZipEntry(File file, String key) {
        Bitmap result = null;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(file);
            ZipEntry entry = zipFile.getEntry(key);
            if (entry == null)
                return null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            result = decodeEntry(zipFile, entry, options);
        } catch (Throwable t) {
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Throwable t2) {
                }
            }

        }
        return result;
    }

    public static Bitmap decodeEntry(ZipFile zipFile, ZipEntry entry, BitmapFactory.Options options) {
        Bitmap out = null;
        BufferedInputStream instream = null;
        ByteArrayOutputStream buffer = null;
        try {
            // A null key means a plain archive, decoded straight from a 64 KB buffered stream.
            // Otherwise the entry is read in full through KeyedInputStream and decoded from the
            // byte array. buf holds the key only until that stream is built and is then reused as
            // the 8 KB read buffer. A failure before decoding finishes returns null.
            byte[] buf = ZipPasswords.getZipPassword(zipFile);
            if (buf == null) {
                instream = new BufferedInputStream(zipFile.getInputStream(entry), 64 * 1024);
                out = BitmapFactory.decodeStream(instream, null, options);
            } else {
                instream = new KeyedInputStream(zipFile.getInputStream(entry), 64 * 1024, buf);
                int read = 0;
                buf = new byte[8 * 1024];
                buffer = new ByteArrayOutputStream(8 * 1024);
                while ((read = instream.read(buf)) > 0) buffer.write(buf, 0, read);
                out = BitmapFactory.decodeByteArray(buffer.toByteArray(), 0, buffer.size(), options);
            }
        } catch (Throwable t) {
        } finally {
            if (buffer != null)
                try {
                    buffer.close();
                } catch (Throwable t) {}
            if (instream != null)
                try {
                    instream.close();
                } catch (Throwable t) {
                }
        }
        return out;
    }

    /**
     * Returns [background, foreground] for a page, or null when the file is missing or has no
     * background entry. The background is looked up as p<page>.jpg, then .png, then _bg.jpg; the
     * foreground is p<page>_fg.png and may be null. Both are decoded mutable so callers can draw
     * on them; after an unexpected failure the array may be partly filled.
     */
    public static Bitmap[] loadPageBitmaps(File file, int page) {
        Bitmap[] result = new Bitmap[2];
        ZipFile zipFile = null;
        if (file == null || !file.exists())
            return null;
        try {
            zipFile = new ZipFile(file);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inMutable = true;
            ZipEntry entry = zipFile.getEntry("p" + page + ".jpg");
            if (entry == null) {
                entry = zipFile.getEntry("p" + page + ".png");
                if (entry == null) {
                    entry = zipFile.getEntry("p" + page + "_bg.jpg");
                    if (entry == null)
                        return null;
                } else
                    options.inPreferredConfig = defaultConfig;
            }
            result[0] = decodeEntry(zipFile, entry, options);

            entry = zipFile.getEntry("p" + page + "_fg.png");
            if (entry != null) {
                options.inPreferredConfig = defaultConfig;
                result[1] = decodeEntry(zipFile, entry, options);
            } else
                result[1] = null;
        } catch (Throwable j) {

        } finally {
            if (zipFile != null)
                try {
                    zipFile.close();
                } catch (Throwable t) {
                }
        }
        return result;
    }

    public static final Bitmap.Config defaultConfig = Bitmap.Config.RGB_565;

    public static Bitmap renderPage(File file,MyLibraryItem item, int page, ZipFile zipFile, int width, int height, RenderOptions opt) {
        // At least one side must be positive; the other is derived from the page or image aspect.
        if (width <= 0 && height <= 0)
            return null;
        Bitmap out = null;
        File pageFile = file;
        if (pageFile.exists() && pageFile.length() > 0) {
            // A cached file short-circuits all rendering; with caching off, nothing is returned
            // for it.
            if (!opt.cacheEnabled)
                return null;
            try {
                out = BitmapFactory.decodeFile(pageFile.getAbsolutePath());
            } catch (Throwable t) {
            }
            if (out != null)
                return out;
            // An unreadable cached file is removed so the page is rendered again and rewritten
            // below.
            pageFile.delete();
        }

        if (opt.document != null) {
            // taskId is only handed through to the PDF renderer; items without a positive
            // sortOrder pass -1.
            final int taskId = item.sortOrder > 0 ? item.sortOrder - 16777216 : -1;
            float scaleHeight = 1.0f, scaleWidth = 1.0f;
            float pageH = opt.document.getHeight(page);
            float pageW = opt.document.getWidth(page);
            int h = height, w = width;
            // The missing side follows the PDF page's aspect: width 300 on a 600x800 page gives h
            // = 400.
            if (h <= 0) {
                h = (int) (scaleWidth * pageH * w / pageW);
                w = width;
            } else if (w <= 0) {
                w = (int) (scaleHeight * pageW * h / pageH);
                h = height;
            }

            if (w <= 0 || h <= 0)
                return null;

            try {
                out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                scaleWidth = out.getWidth() / pageW;
                scaleHeight = out.getHeight() / pageH;
                if (!opt.document.renderPageToBitmapWithBackground(out, page, scaleWidth, scaleHeight, taskId)) {
                    out.recycle();
                    out = null;
                } else if (item.articles != null) {
                    final List<Expunge> expunges = item.articles.getPage(page).items;
                    if (expunges != null && !expunges.isEmpty()) {
                        final Canvas c = new Canvas(out);
                        // Only the horizontal scale is passed to ExpungeRenderer.
                        for (Expunge expunge : expunges)
                            ExpungeRenderer.draw(expunge, c, 0, 0, scaleWidth);
                    }
                }

            } catch (OutOfMemoryError e) {
                out = null;
            } catch (Throwable t) {
                // the rendered page is kept even if drawing the expunged areas failed
            }
        }

        boolean fileSaved = false;
        if (out == null && zipFile != null) {
            final BitmapFactory.Options options = opt.options;
            // Any stale file is removed before the archive image is decoded.
            pageFile.delete();
            InputStream stream = null;
            try {
                ZipEntry entry = zipFile.getEntry("p" + page + ".jpg");
                if (entry == null) {
                    entry = zipFile.getEntry("p" + page + ".png");
                    if (entry == null) {
                        entry = zipFile.getEntry("p" + page + "_bg.jpg");
                        if (entry == null)
                            return null;
                    }
                }
                stream = zipFile.getInputStream(entry);
                out = BitmapFactory.decodeStream(stream, null, options);
                stream.close();
                stream = null;
                if (out != null) {
                    // A foreground can only be drawn onto a mutable bitmap, so an immutable decode
                    // is copied to a mutable RGB_565 one and the original is recycled.
                    if (!out.isMutable()) {
                        Bitmap tmp = out.copy(Bitmap.Config.RGB_565, true);
                        out.recycle();
                        out = tmp;
                    }
                    entry = zipFile.getEntry("p" + page + "_fg.png");
                    if (entry != null) {
                        Canvas c = new Canvas(out);
                        stream = zipFile.getInputStream(entry);
                        Bitmap tmp = BitmapFactory.decodeStream(stream, null, options);
                        stream.close();
                        stream = null;
                        // The foreground is drawn unscaled at the origin; both images are decoded
                        // with the same options, so the same inSampleSize applies to each.
                        c.drawBitmap(tmp, 0, 0, null);
                        tmp.recycle();
                    }
                    // The missing target side follows the decoded image: 800x1200 with width 400
                    // gives height 600.
                    if (width <= 0)
                        width = out.getWidth() * height / out.getHeight();
                    else if (height <= 0)
                        height = out.getHeight() * width / out.getWidth();

                    Bitmap scaled = null;
                    if (opt.scaleEnabled) {
                        scaled = scaleAndSave(out, width, height, pageFile);
                        fileSaved = pageFile.exists();
                        // The scaleAndSave result is kept only when the file was written and
                        // caching is on. Otherwise it is recycled, unless it is out itself, and
                        // createScaledBitmap is used instead.
                        if (!pageFile.exists() || !opt.cacheEnabled || scaled == null) {
                            if (scaled != null && !scaled.isRecycled() && scaled != out)
                                scaled.recycle();
                            scaled = null;
                        }
                    }
                    if (scaled == null)
                        scaled = Bitmap.createScaledBitmap(out, width, height, true);
                    // out is recycled only when scaling produced a new bitmap, since both can be
                    // the same object.
                    if (scaled != out)
                        out.recycle();
                    out = scaled;
                }
            } catch (Throwable t) {
            } finally {
                if (stream != null)
                    try {
                        stream.close();
                    } catch (Throwable t) {
                    }
            }
        }

        // Pages not already saved by scaleAndSave are written as JPEG at quality 100 to the page
        // file.
        if (!fileSaved && out != null) {
            final Bitmap.CompressFormat f = Bitmap.CompressFormat.JPEG;
            OutputStream stream = null;
            try {
                stream = new FileOutputStream(pageFile);
                out.compress(f, 100, stream);
            } catch (Throwable t) {
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                        stream = null;
                    } catch (Throwable e) {
                    }
                }
            }
        }
        // With caching off, the caller gets null and the render leaves only the page file behind.
        if (!opt.cacheEnabled) {
            if (out != null)
                out.recycle();
            out = null;
        }
        return out;
    }

    /**
     * Draws in into a new RGB_565 bitmap of w x h with filtering when the size differs, writes the
     * result as JPEG to file and returns it. Invalid input or sizes return in unchanged without
     * writing, as does a failed scale. The input is never recycled here, so the caller decides
     * which bitmap to free.
     */
    public static Bitmap scaleAndSave(Bitmap in, int w, int h, File file) {
        if (in == null || in.isRecycled() || h <= 0 || w <= 0)
            return in;
        if (in.getWidth() != w || in.getHeight() != h) {
            try {
                final Bitmap dest = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
                final Paint paint = new Paint();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                final Canvas canvas = new Canvas(dest);
                canvas.drawBitmap(in, new Rect(0, 0, in.getWidth(), in.getHeight()), new Rect(0, 0, w, h), paint);
                in = dest;
            } catch (Throwable t) {
                t.printStackTrace();
                return in;
            }
        }
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            final Bitmap.CompressFormat f = Bitmap.CompressFormat.JPEG;
            in.compress(f, 100, stream);
        } catch (Throwable t) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                    stream = null;
                } catch (Throwable e) {
                }
            }
        }
        return in;
    }
}
