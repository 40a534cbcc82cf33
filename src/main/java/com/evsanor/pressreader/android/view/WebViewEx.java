/*
 * WebView that, when transparency is on and the view is not scrolled, renders its content into an
 * offscreen bitmap and draws it through a vertical alpha gradient, so the content is slightly
 * see-through at the top and fully opaque at the bottom. Both bitmaps are kept between frames and
 * reused while the canvas size is unchanged.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class WebViewEx extends WebView {

    public Paint paint;
    public boolean transparent;
    public Bitmap contentBitmap;
    public Bitmap fadeBitmap;

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public static Bitmap reuseOrCreateBitmap(Bitmap bitmap, Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()
                || bitmap.getWidth() != canvas.getWidth()
                || bitmap.getHeight() != canvas.getHeight()) {
            bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (transparent && canvas.getWidth() > 0 && canvas.getHeight() > 0
                && getScrollX() == 0 && getScrollY() == 0) {
            contentBitmap = reuseOrCreateBitmap(contentBitmap, canvas);
            fadeBitmap = reuseOrCreateBitmap(fadeBitmap, canvas);

            Canvas srcCanvas = new Canvas(contentBitmap);
            super.onDraw(srcCanvas);

            Bitmap src = contentBitmap;

            Bitmap fadeBitmapCopy = fadeBitmap;

            // The reused fade bitmap is cleared to transparent so the previous frame doesn't show
            // through.
            fadeBitmapCopy.eraseColor(0);
            Canvas bitmapCanvas = new Canvas(fadeBitmapCopy);

            Shader[] shader = new Shader[]{new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP),
                    new LinearGradient(0f, 0f, 0f, (float) src.getHeight(), Color.parseColor("#F5FFFFFF"), Color.parseColor("#FFFFFFFF"), Shader.TileMode.CLAMP)};

            // DST_IN keeps the content (first shader) scaled by the gradient's alpha, which runs
            // from 0xF5, about 96%, at the top to 100% at the bottom.
            ComposeShader shaderEx = new ComposeShader(shader[0], shader[1], PorterDuff.Mode.DST_IN);

            paint.setShader(shaderEx);
            bitmapCanvas.drawPaint(paint);
            canvas.drawBitmap(fadeBitmapCopy, 0, 0, null);
        } else {
            // Only the content bitmap reference is dropped here; fadeBitmap is kept.
            contentBitmap = null;
            super.onDraw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Keeps ancestors from intercepting the rest of the gesture, so the WebView receives all
        // of its touch events.
        requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(ev);
    }

    public void setTransparent(final boolean enable) {
        // Read in onDraw, so it applies from the next draw.
        this.transparent = enable;
    }
}
