/*
 * Adapts a Glide CustomTarget of a fixed width and height so that a loaded image reaches a Kotlin
 * callback as a Bitmap. The target keeps no reference to the bitmap, so clearing the load has
 * nothing to release.
 */
package app.catalog3;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class BitmapTarget extends com.bumptech.glide.request.target.CustomTarget {
    public final Function1<Bitmap, Unit> onBitmapLoaded;

    public BitmapTarget(Function1<? super Bitmap, Unit> listener, int width, int height) {
        super(width, height);
        this.onBitmapLoaded = (Function1<Bitmap, Unit>) listener;
    }

    @Override
    public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        Intrinsics.checkNotNullParameter(bitmap, "resource");
        this.onBitmapLoaded.invoke(bitmap);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
