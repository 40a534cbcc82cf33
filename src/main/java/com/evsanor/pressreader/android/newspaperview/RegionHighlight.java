/*
 * Draws a page-space rectangle as an underline (LINE), a shadowed popup frame (POPUP), a search
 * result drawn by its MediaRegion payload (SEARCH), or a tinted highlight for any other mode. The
 * paints, drawables and paddings are static, loaded once from app resources and shared by every
 * instance, and drawing changes their stroke width and alpha in place. drawItem maps the bounds to
 * screen space with the zoom and offsets, then drawRegion pads, clamps and paints that rectangle.
 * Equality and hashing go by bounds alone.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;

import com.bdfm.bdmag.android.R;

import app.di.AppComponent4;
import app.resources.ScreenUtils;
import app.article2.MediaRegion;

import java.util.Objects;

public class RegionHighlight implements RenderItem {

    public static final Paint linePaint = new Paint();
    public static final Paint cornerPaint = new Paint();
    public static final Rect highlightPadding = new Rect();
    public static final Rect shadowPadding = new Rect();
    public static final GradientDrawable highlightDrawable;
    public static final NinePatchDrawable shadowDrawable;
    public static final Paint borderPaint;
    static {
        // Runs once at class initialization and resolves every color and drawable through
        // AppComponent4's application context.
        final int highlightColor = AppComponent4.getInstance().appContext.getResources().getColor(R.color.reader_main_green);
        linePaint.setColor(AppComponent4.getInstance().appContext.getResources().getColor(R.color.highlight_link));
        cornerPaint.setColor(highlightColor);
        cornerPaint.setStrokeWidth(ScreenUtils.dpToPx(2));
        highlightDrawable = (GradientDrawable) AppComponent4.getInstance().appContext.getResources().getDrawable(R.drawable.highlight_drawable);
        // The mask keeps the RGB bits and ANDs the alpha with 0x17, so an opaque green becomes
        // alpha 23 of 255, about 9% opacity.
        highlightDrawable.setColor(0x17ffffff & highlightColor);
        // Padding is read once here; drawRegion grows each rectangle by it before drawing the
        // drawable.
        highlightDrawable.getPadding(highlightPadding);
        shadowDrawable = (NinePatchDrawable) AppComponent4.getInstance().appContext.getResources().getDrawable(R.drawable.shadow_search);
        shadowDrawable.getPadding(shadowPadding);
        borderPaint = new Paint();
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The border width of 3 is in raw pixels, whereas the corner stroke above is converted
        // from dp.
        borderPaint.setStrokeWidth(3);
    }

    /**
     * Any mode value other than LINE, POPUP or SEARCH, for example 0, takes the tinted
     * highlightDrawable branch in drawRegion.
     */
    public static final int LINE = 1;
    public static final int POPUP = 2;
    public static final int SEARCH = 3;

    public final int mode;
    /**
     * Kept in unscaled page coordinates; it must be set before the item is drawn, hit-tested,
     * hashed or compared, since all of those dereference it, and the mode-only constructor leaves
     * it null.
     */
    public RectF bounds;
    public Object payload;

    public RegionHighlight(int mode) {
        this.mode = mode;
    }

    public RegionHighlight(RectF bounds, int mode, Object payload) {
        this.bounds = bounds;
        this.mode = mode;
        this.payload = payload;
    }

    @Override
    public RectF getBounds() {
        return bounds;
    }

    @Override
    public RectF drawItem(Canvas canvas, float offsetX, float offsetY, float currentZoomScale, float fittedZoom, boolean drawBlur, float alpha) {
        // For example, left 10 at zoom 2 with offsetX 5 maps to screen x 25.
        RectF newClip = new RectF(
                bounds.left * currentZoomScale + offsetX,
                bounds.top * currentZoomScale + offsetY,
                bounds.right * currentZoomScale + offsetX,
                bounds.bottom * currentZoomScale + offsetY);

        drawRegion(canvas, newClip, currentZoomScale, alpha);
        // drawRegion pads and clamps newClip in place, so this border and the returned rectangle
        // show the adjusted area, not the raw mapped bounds.
        if (drawBlur) {
            canvas.drawRect(newClip, borderPaint);
        }
        return newClip;
    }

    @Override
    public boolean hitTest(RectF clip, float scale) {
        // Scales without any offset, so the clip must be in scaled, un-offset coordinates; the
        // copy keeps intersect from changing this.bounds, and rectangles that merely share an edge
        // do not count as a hit.
        final RectF bounds = new RectF(this.bounds.left * scale, this.bounds.top * scale, this.bounds.right * scale, this.bounds.bottom * scale);
        return bounds.intersect(clip);
    }

    @Override
    public Object getTag() {
        return payload;
    }

    public void drawRegion(Canvas canvas, RectF newClip, float currentZoomScale, float alpha) {
        if (mode == LINE) {
            // The clip is clamped to the canvas grown by delta on each side; at zoom 2 delta is 6,
            // so a left edge of −50 becomes −6.
            final float delta = 3 * currentZoomScale;
            if (newClip.left < -delta) {
                newClip.left = -delta;
            }
            if (newClip.top < -delta) {
                newClip.top = -delta;
            }
            if (newClip.right > canvas.getWidth() + delta) {
                newClip.right = canvas.getWidth() + delta;
            }
            if (newClip.bottom > canvas.getHeight() + delta) {
                newClip.bottom = canvas.getHeight() + delta;
            }
            // A region lying wholly past one side ends up inverted after clamping and is skipped.
            if (newClip.width() <= 0 || newClip.height() <= 0) {
                return;
            }

            final Paint paint = linePaint;
            paint.setStrokeWidth(1 * currentZoomScale);
            final float x1 = newClip.left;
            final float y1 = newClip.bottom;
            final float x2 = newClip.right;
            final float y2 = newClip.bottom;

            // Only the bottom edge is drawn, as an underline whose stroke is one unit scaled by
            // the zoom.
            canvas.drawLine(x1, y1, x2, y2, paint);
        } else if (mode == SEARCH) {
            // SEARCH needs an MediaRegion payload. Anything else fails the cast, and null fails
            // requireNonNull.
            MediaRegion search = (MediaRegion) payload;
            Objects.requireNonNull(search);
            // Unlike the other modes, SEARCH grows the clip by the shadow padding but does not
            // clamp it to the canvas.
            expandPadding(newClip, shadowPadding);
            if (!(newClip.width() <= 0) && !(newClip.height() <= 0)) {
                search.draw(canvas, null, currentZoomScale, newClip);
            }
        } else {
            Drawable drawable;
            Rect padding;
            // POPUP alone uses the shadow nine-patch; SEARCH has already branched off, and every
            // other mode uses the tinted gradient.
            if (mode != POPUP) {
                drawable = highlightDrawable;
                padding = highlightPadding;
            } else {
                drawable = shadowDrawable;
                padding = shadowPadding;
            }

            newClip.left -= padding.left;
            newClip.right += padding.right;
            newClip.top -= padding.top;
            newClip.bottom += padding.bottom;

            // Each edge is clamped to the canvas grown by the same padding, so the frame can
            // extend past the screen only by its own padding.
            if (newClip.left < -padding.left) {
                newClip.left = -padding.left;
            }
            if (newClip.top < -padding.top) {
                newClip.top = -padding.top;
            }
            if (newClip.right > canvas.getWidth() + padding.right) {
                newClip.right = canvas.getWidth() + padding.right;
            }
            if (newClip.bottom > canvas.getHeight() + padding.bottom) {
                newClip.bottom = canvas.getHeight() + padding.bottom;
            }
            if (newClip.width() <= 0 || newClip.height() <= 0) {
                return;
            }

            // Alpha 0–1 maps to 0–255, e.g. 0.5 gives 127; the drawable is shared, so this alpha
            // stays set for later draws.
            drawable.setAlpha((int) (alpha * 255));
            drawable.setBounds((int) newClip.left, (int) newClip.top, (int) newClip.right, (int) newClip.bottom);
            drawable.draw(canvas);

            // Worked values: alpha 0.25 gives progress 0.5 with full corner alpha, so half of each
            // side is drawn; alpha 0.75 gives progress 1 and corner alpha 127; at alpha 1 no
            // corner lines are drawn.
            final float progress = Math.min(alpha, 0.5f) * 2;
            int cornerAlpha = 255;
            if (alpha > 0.5) {
                cornerAlpha = (int) (255 - (255 * (2 * alpha - 1)));
            }
            if (alpha < 1) {
                Paint paint = cornerPaint;
                paint.setAlpha(cornerAlpha);
                float partLength = (newClip.bottom - newClip.top) * progress;
                // Each line starts at a corner and runs along one side, going counter-clockwise
                // around the frame, so at progress 1 the four lines trace the full outline.
                canvas.drawLine(newClip.left, newClip.bottom, newClip.left, newClip.bottom - partLength, paint);
                partLength = (newClip.right - newClip.left) * progress;
                canvas.drawLine(newClip.right, newClip.bottom, newClip.right - partLength, newClip.bottom, paint);
                partLength = (newClip.bottom - newClip.top) * progress;
                canvas.drawLine(newClip.right, newClip.top, newClip.right, newClip.top + partLength, paint);
                partLength = (newClip.right - newClip.left) * progress;
                canvas.drawLine(newClip.left, newClip.top, newClip.left + partLength, newClip.top, paint);
            }
        }
    }

    /**
     * Changes the given rectangle in place and returns that same object.
     */
    public static RectF expandPadding(RectF rect, Rect padding) {
        rect.left -= padding.left;
        rect.right += padding.right;
        rect.top -= padding.top;
        rect.bottom += padding.bottom;
        return rect;
    }

    @Override
    public boolean equals(Object o) {
        // Mode and payload are ignored, so two highlights of any modes over equal bounds are
        // equal; a non-RegionHighlight argument falls back to identity.
        return o instanceof RegionHighlight ? ((RegionHighlight) o).bounds.equals(bounds) : super.equals(o);
    }

    @Override
    public int hashCode() {
        return bounds.hashCode();
    }
}
