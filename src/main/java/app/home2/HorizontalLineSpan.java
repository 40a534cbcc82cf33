/*
 * Replaces a run of text with a horizontal line drawn at the top of its text line, lineWidth
 * pixels long, in the text's paint.
 */
package app.home2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class HorizontalLineSpan extends ReplacementSpan {

    public int lineWidth;

    public HorizontalLineSpan(int lineWidth)
    {
        super();
        this.lineWidth = lineWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Starts at x 0 rather than the given x, so the line always begins at the canvas's left
        // edge.
        canvas.drawLine(0,top,lineWidth,top, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Claims one pixel of width so the replaced text takes almost no room; fm is left
        // unchanged.
        return 1;
    }
}
