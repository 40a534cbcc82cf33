/*
 * Draws a single title line over a band at the bottom of the view. The text goes on a precomputed
 * StaticLayout built in setTitle, and onDraw paints the band and then the translated layout. Both
 * Paint objects are static and set up once from the application context, so every instance shares
 * them.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.di.AppComponent4;
import app.resources.ScreenUtils;

import com.bdfm.bdmag.android.R;

public class OrderImageTitle extends View {
    /**
     * Shared by all instances; any per-instance colour change affects every title.
     */
    public final static TextPaint textPaint = new TextPaint();
    public final static Paint backgroundPaint = new Paint();

    public StaticLayout layout;

    static {
        Context context = AppComponent4.getInstance().appContext;
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(context.getResources().getColor(R.color.newspaper_item_view_title_bg));
        backgroundPaint.setStyle(Paint.Style.FILL);

        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#000000"));
        // Text size is 13sp on tablets and 10sp otherwise, converted to pixels with the app's
        // display metrics.
        textPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, ScreenUtils.isTablet() ? 13 : 10, context.getResources().getDisplayMetrics()));
    }

    public OrderImageTitle(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedValue typedValue = new TypedValue();
        int[] attrsIds = new int[]{android.R.attr.textColorPrimary, android.R.attr.textColorSecondary};
        TypedArray a = context.getTheme().obtainStyledAttributes(typedValue.data, attrsIds);
        // Falls back to opaque white when the theme has no textColorPrimary.
        int primaryColor = a.getColor(0, 0xFFFFFFFF);
        int secondaryColor = a.getColor(1, 0xFFFFFFFF);
        a.recycle();

        // Because textPaint is static, the most recently constructed instance's theme colour is
        // used by every title.
        textPaint.setColor(primaryColor);

        setBackgroundColor(0);
    }

    private float getTitleHeight() {

        return ScreenUtils.dpToPx(44);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (layout == null) {
            return;
        }

        Rect clientRect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
        // The band spans the full width and 44dp of height at the canvas bottom.
        canvas.drawRect(0, clientRect.height() - getTitleHeight(), clientRect.width(), clientRect.height(), backgroundPaint);

        final int saveCount = canvas.save();

        // Worked example at density 2: canvas 200px tall, band 88px, layout 30px gives dx 14 and
        // dy 200 - 88 + (88 - 30) / 2 = 141, which centres the text in the band.
        float dx = ScreenUtils.density * 7;
        float dy = clientRect.height() - getTitleHeight() + (getTitleHeight() - layout.getHeight()) / 2;
        canvas.translate(dx, dy);
        layout.draw(canvas);
        // Restores the canvas so the translation does not affect drawing after this view.
        canvas.restoreToCount(saveCount);
    }

    public void setTitle(String title) {
        layout = null;
        if (!TextUtils.isEmpty(title)) {
            // Text wraps at 320dp wide with spacing multiplier 1 and 1px added between lines; null
            // or empty titles leave layout null, so onDraw draws nothing.
            layout = new StaticLayout(title, textPaint, ScreenUtils.dpToPx(320), Layout.Alignment.ALIGN_NORMAL, 1, 1, false);
        }

        invalidate();
    }
}
