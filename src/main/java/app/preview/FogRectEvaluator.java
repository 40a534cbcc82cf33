/*
 * Animator evaluator that interpolates a rectangle between two RectF values and repaints a fog
 * bitmap on each frame. The bitmap becomes translucent black everywhere except a rounded cut-out
 * at the current rectangle. The bitmap is drawn in place, and the fog ImageView is invalidated so
 * it redraws. The interpolated rectangle is returned as the animated value.
 */
package app.preview;

import kotlin.jvm.internal.Intrinsics;

import android.animation.TypeEvaluator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.widget.ImageView;

public final class FogRectEvaluator implements TypeEvaluator {
    public final Bitmap bitmap;
    public final ImageView fog;

    public FogRectEvaluator(ImageView imageView, Bitmap bitmap2) {
        Intrinsics.checkNotNullParameter(imageView, "pagePreviewFog");
        this.fog = imageView;
        this.bitmap = bitmap2;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        RectF startRect = (RectF) startValue;
        RectF endRect = (RectF) endValue;
        Intrinsics.checkNotNullParameter(startRect, "startValue");
        Intrinsics.checkNotNullParameter(endRect, "endValue");
        // Each edge moves toward its end position by a whole number of pixels
        float startLeft = startRect.left;
        // The int cast truncates the step toward zero. From 10 to 110 at fraction 0.333, left
        // becomes 10 + 33 = 43; from 110 to 10 it becomes 110 - 33 = 77.
        float left = startLeft + (int) ((endRect.left - startLeft) * fraction);
        float startTop = startRect.top;
        float top = startTop + (int) ((endRect.top - startTop) * fraction);
        float startRight = startRect.right;
        float right = startRight + (int) ((endRect.right - startRight) * fraction);
        float startBottom = startRect.bottom;
        float bottom = startBottom + (int) ((endRect.bottom - startBottom) * fraction);
        RectF currentRect = new RectF(left, top, right, bottom);
        Path path = new Path();
        path.addRoundRect(currentRect, 4.0f, 4.0f, Path.Direction.CW);
        Canvas canvas = new Canvas(this.bitmap);
        // Clearing first removes the previous frame's fog, so only the current cut-out remains.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        // Shade everything outside the rounded rectangle
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipOutPath(path);
        } else {
            canvas.clipPath(path, Region.Op.XOR);
        }
        // Alpha 136 out of 255 gives a partly see-through black over the clipped area.
        canvas.drawARGB(136, 0, 0, 0);
        this.fog.invalidate();
        return currentRect;
    }
}
