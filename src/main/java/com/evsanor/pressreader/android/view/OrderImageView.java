/*
 * Shows an order image that stays INVISIBLE until a bitmap or resource is set through the
 * overridden setters. Those setters make the view visible, notify the OnImageSetListener and post
 * a UiUpdateTask 100ms later. In MATRIX scale type, setFrame scales the drawable to the view's
 * width. createBitmap supplies placeholder bitmaps filled with the theme's window background.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import app.feed.UiUpdateTask;
import app.gallery.StyleableIds;

public class OrderImageView extends AppCompatImageView {

    public interface OnImageSetListener {
        void onImageSet(OrderImageView imageView);
    }

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public Bitmap bitmap;

    /**
     * Cleared on detach so a detached view does not keep calling back.
     */
    public OnImageSetListener listener;

    public OrderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(INVISIBLE);

        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.orderImageView);
        // Reads the first attribute of StyleableIds.orderImageView. This goes through super, so
        // the view stays INVISIBLE and no listener fires.
        if (ta.getBoolean(0, false)) {
            super.setImageBitmap(createBitmap(200, 200));
        }
        ta.recycle();
    }

    public final Bitmap createBitmap(int width, int height) {
        // RGB_565 has no alpha channel, and the bitmap is stored in the bitmap field.
        this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        Canvas c = new Canvas(this.bitmap);

        TypedValue typedValue = new TypedValue();
        final Resources.Theme theme = getContext().getTheme();
        // The resolved windowBackground is used as a background resource and read as a colour, so
        // it must resolve to a colour resource.
        theme.resolveAttribute(android.R.attr.windowBackground, typedValue, true);

        setBackgroundResource(typedValue.resourceId);

        // Fill the placeholder with the theme's window background color
        c.drawColor(getContext().getResources().getColor(typedValue.resourceId));

        return this.bitmap;
    }

    @Override
    public void onDetachedFromWindow() {
        listener = null;
        super.onDetachedFromWindow();
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setEmptyImage(int width, int height) {
        setImageBitmap(createBitmap(width, height));
    }

    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        if (getScaleType() == ScaleType.MATRIX && getDrawable() != null && getDrawable().getIntrinsicWidth() > 0) {
            // Scale the drawable so that it fills the view's width
            Matrix matrix = getImageMatrix();
            // Example: a view 300px wide with a drawable 150px wide gives scale 2.0, pinned at the
            // top-left corner; height is scaled by the same factor.
            float scale = (float) (r - l) / getDrawable().getIntrinsicWidth();
            matrix.setScale(scale, scale, 0, 0);
            setImageMatrix(matrix);
        }

        return super.setFrame(l, t, r, b);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setVisibility(VISIBLE);
        super.setImageBitmap(bitmap);
        if (listener != null) {
            listener.onImageSet(this);
        }
        // The posted task runs after 100ms on the UI thread; the listener above has already been
        // called synchronously.
        postDelayed(new UiUpdateTask(this), 100);
    }

    @Override
    public void setImageResource(int resId) {
        setVisibility(VISIBLE);
        super.setImageResource(resId);
        if (listener != null) {
            listener.onImageSet(this);
        }
        postDelayed(new UiUpdateTask(this), 100);
    }

    public void setListener(OnImageSetListener listener) {
        this.listener = listener;
    }
}
