/*
 * Glide transformation that stretches any image to a fixed width and height given at construction,
 * ignoring the requested output size and the source aspect ratio. equals, hashCode and the disk
 * cache key all depend on those two numbers, so transformations of the same size share cached
 * results.
 */
package app.imagetransform;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Objects;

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
        // Filtering is off, so pixels are sampled without smoothing. Example: a 300x200 source
        // with width 100 and height 100 becomes 100x100, squeezed three times horizontally and
        // twice vertically.
        Bitmap resizeWithRatio = Bitmap.createScaledBitmap(toTransform, width, height, false);
        Intrinsics.checkNotNullExpressionValue(resizeWithRatio, "createScaledBitmap(toTransform, width, height, false)");
        return resizeWithRatio;
    }

    /**
     * The class name, width and height are added to the digest, so they take part in the disk cache key.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        Intrinsics.checkNotNullParameter(messageDigest, "messageDigest");
        messageDigest.update(ResizeTransformation.class.getName().getBytes(StandardCharsets.UTF_8));
        // Eight bytes hold width then height as 4-byte big-endian ints.
        messageDigest.update(ByteBuffer.allocate(8).putInt(width).putInt(height).array());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ResizeTransformation)) {
            return false;
        }
        ResizeTransformation other = (ResizeTransformation) o;
        return width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        return Objects.hash(ResizeTransformation.class.getName(), width, height);
    }
}
