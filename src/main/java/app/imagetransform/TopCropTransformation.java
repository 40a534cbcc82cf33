/*
 * Glide transformation that scales an image uniformly to the output width and draws it from the
 * top, so extra height is cut off at the bottom. All instances are equal, with a fixed hash and
 * disk-cache key.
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

public class TopCropTransformation extends BitmapTransformation {

    public static final byte[] ID = "PR_TopCropTransformation".getBytes(Key.CHARSET);
    public static final Paint PAINT = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID);
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
            return toTransform;
        }

        final float scale;
        // respect image width and do not ensure height is correct
        // try top-crop (scale by width instead of height)
        Matrix m = new Matrix();
        // Height is not checked: a 200x400 source for 100x100 scales by 0.5 and loses its bottom
        // 100 rows, while a 400x200 source scales by 0.25 to 100x50 and covers only the top half
        // of the output.
        scale = (float) outWidth / toTransform.getWidth();
        m.setScale(scale, scale);

        Bitmap bitmap = pool.get(outWidth, outHeight, toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(toTransform, m, PAINT);
        canvas.setBitmap(null);
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TopCropTransformation;
    }

    @Override
    public int hashCode() {
        return -660349615;
    }
}
