/*
 * Glide target that requests a Bitmap at the width and height given to CustomTarget and passes
 * each ready bitmap to a Kotlin callback; onLoadCleared is empty, so clearing the request releases
 * nothing here.
 */
package app.catalog;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BitmapLoadTarget extends CustomTarget<Bitmap> {
    public final Function1<Bitmap, Unit> imageCallback;

    /**
     * n and n2 are handed to CustomTarget as the requested width and height of the decoded bitmap.
     */
    public BitmapLoadTarget(final Function1<? super Bitmap, Unit> imageCallback, final int n, final int n2) {
        super(n, n2);
        this.imageCallback = (Function1<Bitmap, Unit>) imageCallback;
    }

    @Override
    public void onResourceReady(final Bitmap resource, final Transition<? super Bitmap> transition) {
        this.imageCallback.invoke(resource);
    }

    @Override
    public void onLoadCleared(final Drawable drawable) {
    }
}
