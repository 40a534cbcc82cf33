package app.imagetransform;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public final class ResizeTransformation extends BitmapTransformation {
    public final int width;
    public final int height;

    public ResizeTransformation(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Intrinsics.checkNotNullParameter(pool, "pool");
        Intrinsics.checkNotNullParameter(toTransform, "toTransform");
        // Scales to the fixed width and height from the constructor. outWidth and outHeight are
        // ignored, and filtering is off.
        Bitmap resizeWithRatio = Bitmap.createScaledBitmap(toTransform, width, height, false);
        Intrinsics.checkNotNullExpressionValue(resizeWithRatio, "createScaledBitmap(toTransform, width, height, false)");
        return resizeWithRatio;
    }

    /**
     * Nothing is added to the digest, so width and height do not take part in the disk cache key.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        Intrinsics.checkNotNullParameter(messageDigest, "messageDigest");
    }
}
