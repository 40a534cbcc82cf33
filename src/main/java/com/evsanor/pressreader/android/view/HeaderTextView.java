/*
 * Text view that draws a horizontal rule in grey_1 at its vertical middle on each side of its
 * centred first line of text, leaving a gap the size of the compound drawable padding next to the
 * text.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bdfm.bdmag.android.R;

public class HeaderTextView extends AppCompatTextView {

    public Paint linePaint;

    public HeaderTextView(Context context) {
        super(context);
        initPaint();
    }

    public HeaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public HeaderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(getResources().getColor(R.color.grey_1));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int padding = getCompoundDrawablePadding();
        // Width of the first text line, which is assumed to be centred. With a view width of 400,
        // a text width of 100 and padding of 10, the left rule ends at 140 and the right rule
        // starts at 260.
        int width = (int) getLayout().getLineMax(0);
        float y = getHeight() / 2;
        canvas.drawLine(getPaddingLeft(), y, getWidth()/2 - width/2  - padding, y, linePaint);
        canvas.drawLine(getWidth()/2 + padding + width/2, y, getWidth() - getPaddingRight(), y, linePaint);
        canvas.save();
    }
}
