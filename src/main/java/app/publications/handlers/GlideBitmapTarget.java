package app.publications.handlers;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Glide target that passes the loaded bitmap on. Clearing does nothing, since the cell keeps its
 * bitmap.
 */
public final class GlideBitmapTarget extends k4.d_2 {

    public final Function1<Bitmap, Unit> callback;

    @Override
    public void a(Object t, l4.d_2 transition) {
        Bitmap bitmap = (Bitmap) t;
        Intrinsics.checkNotNullParameter(bitmap, "resource");
        callback.invoke(bitmap);
    }

    @Override
    public void l(Drawable placeholder) {
    }

    public GlideBitmapTarget(Function1<? super Bitmap, Unit> callback, int width) {
        // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the height is not constrained.
        super(width, Integer.MIN_VALUE);
        this.callback = (Function1<Bitmap, Unit>) callback;
    }
}
