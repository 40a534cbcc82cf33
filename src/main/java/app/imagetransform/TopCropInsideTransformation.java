/*
 * Glide transformation that scales an image uniformly until it fills the output in both
 * directions, centring horizontally when the source is relatively wider and keeping the top when
 * it is relatively taller. All instances are equal and share a fixed hash and disk-cache key,
 * since the result depends only on the source and output size.
 */
package app.imagetransform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class TopCropInsideTransformation extends BitmapTransformation {

    public static final byte[] ID = "PR_TopCropInsideTransformation".getBytes(Key.CHARSET);
    public static final Paint PAINT = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID);
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A source already at the output size is returned unchanged, without a pooled bitmap.
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
            return toTransform;
        }

        final float scale;
        final float dx;
        // ensure height is correct
        // try top-crop (scale by width instead of height)
        Matrix m = new Matrix();
        // Compares aspect ratios by cross-multiplying. Example: a 400x200 source for 100x100
        // scales by 0.5 to 200x100 and shifts left 50 pixels, trimming both sides; a 200x400
        // source scales by 0.5 to 100x200 and loses its bottom 100 rows.
        if (toTransform.getWidth() * outHeight > toTransform.getHeight() * outWidth) {
            scale = (float) outHeight / toTransform.getHeight();
            dx = (outWidth - toTransform.getWidth() * scale) * 0.5f;
        } else {
            scale = (float) outWidth / toTransform.getWidth();
            dx = 0;
        }
        m.setScale(scale, scale);
        m.postTranslate((int) (dx + 0.5f), 0);

        Bitmap bitmap = pool.get(outWidth, outHeight, toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(toTransform, m, PAINT);
        canvas.setBitmap(null);
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TopCropInsideTransformation;
    }

    @Override
    public int hashCode() {
        return -700253587;
    }
}
