/*
 * Glide transformation that keeps the top part of an image matching the output aspect ratio,
 * scales it to the output size and then draws a video icon over it through PageImages. All
 * instances are equal, with a fixed hash and disk-cache key.
 */
package app.imagetransform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.article3.PageImages;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class VideoLogoTransformation extends BitmapTransformation {

    public static final byte[] ID = "PR_AddVideoLogoTransformation".getBytes(Key.CHARSET);

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID);
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        final int fullWidth = toTransform.getWidth();

        Bitmap.Config config =
                toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;

        Bitmap bitmap = pool.get(outWidth, outHeight, config);

        // Example: a 300x600 source for a 100x150 output takes source rows 0 to 450 (300 times
        // 1.5) and scales them by a third; unlike the crop transformations, a same-size source
        // still gets a new bitmap.
        Canvas canvas = new Canvas(bitmap);

        // draw the top part of the source that matches the output aspect ratio
        canvas.drawBitmap(
                toTransform,
                new Rect(0, 0, fullWidth, (int) (fullWidth * (1.f * outHeight / outWidth))),
                new Rect(0, 0, outWidth, outHeight), null);

        canvas.setBitmap(null);

        PageImages.drawVideoIcon(bitmap);

        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VideoLogoTransformation;
    }

    @Override
    public int hashCode() {
        return -551847925;
    }
}
