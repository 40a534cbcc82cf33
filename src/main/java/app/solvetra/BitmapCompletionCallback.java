/*
 * Wraps an image-load completion so that it only fires if the view still carries the tag it had
 * when the load started. If the view has since been tagged for other content, for example when a
 * recycled view is rebound, the bitmap is dropped.
 */
package app.solvetra;

import android.graphics.Bitmap;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class BitmapCompletionCallback extends Lambda<Unit> implements Function1<Bitmap, Unit> {
    public final View view;
    public final int tag;
    public final Function1<Bitmap, Unit> completion;

    public BitmapCompletionCallback(View view, int i, Function1<? super Bitmap, Unit> function1) {
        super(1);
        this.view = view;
        this.tag = i;
        this.completion = (Function1<Bitmap, Unit>) function1;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "image");
        // Tags are compared with equals against a boxed Integer, so a view with a different hash
        // or no tag at all fails the check.
        if (Intrinsics.areEqual(this.view.getTag(), Integer.valueOf(this.tag))) {
            this.completion.invoke(bitmap);
        }
        return Unit.INSTANCE;
    }
}
