/*
 * Paints each expunge rectangle that falls on the canvas, mapping page coordinates through scale
 * and offset. A solid border is drawn as the whole rectangle in the border colour, then covered by
 * a smaller fill. An optional label is laid out inside the filled area. The paints are built once
 * per call and shared by every rectangle of the expunge.
 */
package app.expunge2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;

import app.di.AppComponent4;

import app.article2.PageRect;

import app.resources.ScreenUtils;

public class ExpungeRenderer {
    public static void draw(Expunge expunge, Canvas canvas, float xOffset, float yOffset, float scale) {
        Paint fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(expunge.fillColor);

        Paint borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(expunge.borderColor);

        TextPaint textPaint = new TextPaint();
        textPaint.setColor(expunge.fontColor);
        // Dividing by density before the SP conversion, which multiplies by the display's scaled
        // density, makes the size follow the page scale. For example, font 12, scale 2 and density
        // 2 give 12, then about 24 px with no user font scaling.
        float pt = expunge.fontSize*scale/ScreenUtils.density;
        float fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, pt,
                AppComponent4.getInstance().appContext.getResources().getDisplayMetrics());
        textPaint.setTextSize(fontSize);
        textPaint.setAntiAlias(true);

        for (PageRect pageRect : expunge.rects) {
            RectF canvasRect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
            RectF rect = new RectF(
                    pageRect.x*scale + xOffset,
                    pageRect.y*scale + yOffset,
                    (pageRect.x + pageRect.width)*scale + xOffset,
                    (pageRect.y + pageRect.height)*scale + yOffset);

            // Rectangles wholly off the canvas are skipped, so no paint or text layout work is
            // done for them.
            if (RectF.intersects(rect, canvasRect)) {
                if (expunge.borderStyle == Expunge.BorderStyle.Solid) {
                    canvas.drawRect(rect, borderPaint);
                    // The border is not stroked: the fill is drawn over an inset copy of the
                    // rectangle. For example, x 10 and width 20 with Medium gives an inner span of
                    // 12 to 28 page units.
                    int borderOffset = expunge.borderThickness.ordinal() + 1;
                    rect.set(
                            (pageRect.x + borderOffset)*scale + xOffset,
                            (pageRect.y + borderOffset)*scale + yOffset,
                            (pageRect.x + pageRect.width - borderOffset)*scale + xOffset,
                            (pageRect.y + pageRect.height - borderOffset)*scale + yOffset);
                }
                canvas.drawRect(rect, fillPaint);

                if (!TextUtils.isEmpty(expunge.label)) {
                    // The layout width is the inner rectangle's width cut to an int, with text
                    // centred across it; height is not limited, so long labels can run below the
                    // box.
                    StaticLayout textLayout = new StaticLayout(
                            expunge.label, textPaint, (int)rect.width(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0, false);
                    // Save and restore keep the translation from shifting the next rectangle.
                    canvas.save();
                    canvas.translate(rect.left, rect.top);
                    textLayout.draw(canvas);
                    canvas.restore();
                }
            }
        }
    }
}
