/*
 * Draws a faint logo centred in the canvas, or a per-instance copy of it once setAlpha has been
 * called. The shared logo is loaded and made mutable once per class, and the static block sets its
 * alpha to 25. size sets the drawn width in pixels, with 0 meaning half the canvas width. The
 * height follows the drawable's intrinsic aspect ratio.
 */
package app.solvetra;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.di.AppComponent4;

import com.bdfm.bdmag.android.R;

public class WatermarkDrawable extends Drawable {
    public static final Drawable logo = AppComponent4.getInstance().appContext.getResources().getDrawable(R.drawable.logotype_stack_transparent).mutate();
    public Drawable overlay;
    public int size = 0;

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    static {
        logo.setAlpha(25);
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable drawable = this.overlay;
        if (drawable == null) {
            drawable = logo;
        }
        int width;
        float configuredSize = (float) this.size;
        if (configuredSize == 0.0f) {
            width = (int) (((float) canvas.getWidth()) / 2.0f);
        } else {
            width = this.size;
        }
        float scaledWidth = (float) width;
        // For example, a 400 by 300 canvas with size 0 and a 100 by 50 logo gives a width of 200
        // and a height of 100, so the bounds are left 100, top 100, right 300 and bottom 200.
        int intrinsicHeight = (int) (((1.0f * scaledWidth) * ((float) drawable.getIntrinsicHeight())) / ((float) drawable.getIntrinsicWidth()));
        Rect rect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
        rect.left = (canvas.getWidth() - width) / 2;
        rect.right = rect.left + width;
        rect.top = (canvas.getHeight() - intrinsicHeight) / 2;
        rect.bottom = rect.top + intrinsicHeight;
        drawable.setBounds(rect);
        drawable.draw(canvas);
    }

    @Override
    public void setAlpha(int i) {
        if (this.overlay == null) {
            // A new mutated copy is made on first use, so changing alpha here leaves the shared
            // logo, and every other instance drawing it, unchanged.
            this.overlay = logo.getConstantState().newDrawable().mutate();
        }
        this.overlay.setAlpha(i);
    }
}
