package app.shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

/* Aggregation of paints needed for drawing elevation shadows */
public class ShadowPaints {
    public Paint strokePaint;

    /**
     * A paint colored with the ambient shadow color.
     */
    public final Paint shadowPaint;

    /**
     * A dithered paint with the FILL style.
     */
    public final Paint fillPaint;

    /**
     * A copy of fillPaint, created with the same flags and style.
     */
    public final Paint fillPaintCopy;

    public final Path shadowPath;

    public final static int[] shadowColors, gradientColors;

    public final static float[] shadowPositions, gradientPositions;

    public int ambientColor, spotColor, keyColor;

    static {
        // Filled in no code shown here; it stays all zeros (transparent black) unless written
        // elsewhere, and is shared by every instance.
        shadowColors = new int[4];
        gradientColors = new int[3];

        // Two stops at 0.0 give a hard edge at the start: index 0 and 1 coincide, so the first
        // color shows only as a zero-width band.
        shadowPositions = new float[] { 0.0f, 0.0f, 0.5f, 1.0f };
        gradientPositions = new float[] { 0.0f, 0.5f, 1.0f };
    }

    public ShadowPaints() {
        shadowPath = new Path();
        strokePaint = new Paint();
        shadowPaint = new Paint();

        // Must run after shadowPaint is created, since setShadowColor writes to it.
        setShadowColor(Color.BLACK);
        strokePaint.setColor(Color.TRANSPARENT);

        fillPaint = new Paint(Paint.DITHER_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        // Taken after the style is set so the copy also carries FILL and the dither flag.
        fillPaintCopy = new Paint(fillPaint);
    }

    public void setShadowColor(int shadowColor) {
        // Alpha 68 for ambient, 20 for spot and 0 for key; only ambientColor is applied to
        // shadowPaint.
        ambientColor = ColorUtils.setAlphaComponent(shadowColor, 68);
        spotColor = ColorUtils.setAlphaComponent(shadowColor, 20);
        keyColor = ColorUtils.setAlphaComponent(shadowColor, 0);
        shadowPaint.setColor(ambientColor);
    }
}
