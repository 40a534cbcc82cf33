/*
 * A completion function that puts a loaded bitmap into a SolveTra cell; SolveTraBinder passes it
 * to ImageLoader, and it runs only after BitmapCompletionCallback's tag check passes.
 */
package app.solvetra;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

import com.evsanor.pressreader.android.onboarding.SolveTra;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class CellBitmapSetter extends Lambda<Unit> implements Function1<Bitmap, Unit> {
    public final SolveTra cell;

    public CellBitmapSetter(SolveTra solveTra) {
        super(1);
        this.cell = solveTra;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        this.cell.setBitmap(bitmap);
        return Unit.INSTANCE;
    }
}
