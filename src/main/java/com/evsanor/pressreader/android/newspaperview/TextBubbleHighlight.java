/*
 * Draws a comment's number as a speech bubble whose bottom sits on the top-right corner of the
 * comment's bounds. It uses fields inherited from CommentBubble: the bubble is rendered into the
 * inherited bitmap, and scale and score record the values it was built with. drawItem rebuilds
 * that bitmap when the stored scale differs from currentZoomScale, the stored score differs from
 * position, or there is no bitmap, then blits it at the current zoom and offset.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

import com.bdfm.bdmag.android.R;

import app.di.AppComponent4;
import app.home2.CommentBubble;
import app.article2.Article;
import app.resources.ScreenUtils;

public class TextBubbleHighlight extends CommentBubble implements RenderItem {

    public TextBubbleHighlight(Article comment) {
        super(comment);
    }

    @Override
    public RectF getBounds() {
        return bounds;
    }

    @Override
    public RectF drawItem(Canvas canvas, float offsetX, float offsetY, float currentZoomScale, float fittedZoom, boolean drawBlur, float alpha) {
        // Position 0 means no number, so nothing is drawn.
        if (position == 0) return null;
        if (this.scale != currentZoomScale || score != position || this.bitmap == null) {
            {
                // Zoom relative to the fitted zoom, e.g. zoom 3 over fitted 1.5 gives 2.
                float scale = currentZoomScale / fittedZoom;
                // With scale 2 and density 2, height is 16 px; roundRadius is height/√2, about
                // 11.3 px.
                float height = (4 * scale * ScreenUtils.density);
                float roundRadius = (float) Math.sqrt((height * height) / 2.0f);
                // The dimension is cast to int before scaling, so its fraction is dropped first.
                final float textSize = (int) AppComponent4.getInstance().appContext.getResources().getDimension(R.dimen.bubble_text_size) * scale;
                String text = String.valueOf(position);
                TextPaint paint = textPaint;
                paint.setTextSize(textSize);
                Rect textBounds = new Rect();
                paint.getTextBounds(text, 0, text.length(), textBounds);
                // Widening narrow text to a square keeps a single digit from producing a bubble
                // narrower than it is tall.
                if (textBounds.width() < textBounds.height()) {
                    textBounds.right = textBounds.left + textBounds.height();
                }
                // Text plus one height of margin on each side in width, and plus three heights in
                // height; the bottom height holds the tail.
                RectF bounds = new RectF(0, 0, textBounds.width() + (2 * height), textBounds.height() + (3 * height));
                // The old bitmap is recycled before rebuilding; if the new size or allocation
                // fails below, the bubble is left with no bitmap and returns null.
                if (this.bitmap != null) {
                    this.bitmap.recycle();
                    this.bitmap = null;
                }
                try {
                    int bitmapWidth = (int) Math.ceil(bounds.width());
                    int bitmapHeight = (int) Math.ceil(bounds.height());
                    if (bitmapWidth >= 1 && bitmapHeight >= 1) {
                        this.bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                        this.scale = scale;
                        score = position;
                    } else return null;
                } catch (Throwable t) {
                    t.printStackTrace();
                    return null;
                }
                Canvas bubbleCanvas = new Canvas(this.bitmap);
                Path path = new Path();
                // The rounded body fills all but the bottom height; the triangle from (0, H−2h)
                // down to (0, H) and back to (h, H−h) forms the tail at the bottom-left.
                path.addRoundRect(new RectF(0, 0, bounds.width(), bounds.height() - height), roundRadius, roundRadius, Path.Direction.CCW);
                path.moveTo(0, bounds.height() - (2 * height));
                path.lineTo(0, bounds.height());
                path.lineTo(height, bounds.height() - height);
                path.close();
                // hatePaint is chosen when comment.pageIndex exceeds comment.pageHeight, otherwise
                // likePaint.
                bubbleCanvas.drawPath(path, comment.pageIndex > comment.pageHeight ? hatePaint : likePaint);
                bubbleCanvas.drawText(text, bounds.width() / 2, textBounds.height() + height, paint);
                bubbleCanvas.save();
            }
        }
        final Bitmap bitmap = this.bitmap;
        if (bitmap != null && this.bounds != null) {
            // For example, a 40×50 bitmap anchored at (200, 100) is drawn at (180, 50), centered
            // on x with its bottom on y; the halving is integer division.
            float drawX = this.bounds.right * currentZoomScale + offsetX;
            float drawY = this.bounds.top * currentZoomScale + offsetY;
            float left = drawX - bitmap.getWidth() / 2;
            float top = drawY - bitmap.getHeight();
            canvas.drawBitmap(bitmap, left, top, null);
        }
        // Returns null in every case, so callers get no drawn rectangle from bubbles.
        return null;
    }

    @Override
    public boolean hitTest(RectF clip, float scale) {
        // Tests the comment's scaled bounds, not the bubble bitmap's area, and needs this.bounds
        // to be non-null, unlike drawItem, which checks it.
        final RectF bounds = new RectF(this.bounds.left * scale, this.bounds.top * scale, this.bounds.right * scale, this.bounds.bottom * scale);
        return bounds.intersect(clip);
    }

    @Override
    public Object getTag() {
        return comment;
    }
}
