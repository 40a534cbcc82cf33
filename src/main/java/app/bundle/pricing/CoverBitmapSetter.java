/*
 * Kotlin one-argument function that takes a loaded Bitmap, shows it in the given item holder's
 * image view and returns Unit.
 */
package app.bundle.pricing;

import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CoverBitmapSetter extends Lambda implements Function1 {
    public final ItemAdapter.ItemHolder holder;

    @Override
    public Object invoke(Object o) {
        Bitmap bitmap = (Bitmap) o;
        holder.image.setImageBitmap(bitmap);
        return Unit.INSTANCE;
    }

    public CoverBitmapSetter(ItemAdapter.ItemHolder holder) {
        // Arity 1 tells the Kotlin runtime this lambda takes one argument.
        super(1);
        this.holder = holder;
    }
}
