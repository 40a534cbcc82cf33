/*
 * Glide target that hands each loaded bitmap to a Kotlin callback, asking for the given width and
 * an unconstrained height.
 */
package app.publications.handlers;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class GlideBitmapTarget extends com.bumptech.glide.request.target.CustomTarget {

    public final Function1<Bitmap, Unit> callback;

    @Override
    public void onResourceReady(Object t, com.bumptech.glide.request.transition.Transition transition) {
        Bitmap bitmap = (Bitmap) t;
        Intrinsics.checkNotNullParameter(bitmap, "resource");
        callback.invoke(bitmap);
    }

    /**
     * The bitmap is not kept in this target, so there is nothing to release when Glide clears it.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    public GlideBitmapTarget(Function1<? super Bitmap, Unit> callback, int width) {
        // Integer.MIN_VALUE is Glide's original-size marker, so only the width constrains the
        // request.
        super(width, Integer.MIN_VALUE);
        this.callback = (Function1<Bitmap, Unit>) callback;
    }
}
