/*
 * Text view that draws its text turned by a quarter turn. Measuring and framing swap width and
 * height so the text is laid out horizontally in an unrotated box, and draw() rotates the canvas
 * to fit that box into the upright space. Bottom gravity selects top-to-bottom text; otherwise
 * text reads bottom to top.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import app.resources.ScreenUtils;

public class VerticalTextView extends AppCompatTextView {

    public boolean topDown;

    public VerticalTextView(Context context) {
        super(context);
        configure();
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure();
    }

    public VerticalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configure();
    }

    public void configure() {
        int grav = getGravity();
        if (Gravity.isVertical(grav) && (grav & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            setGravity((grav & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
            topDown = true;
        } else {
            topDown = false;
        }
        // Because measuring swaps the specs, this 200dp cap limits the line length, which shows up
        // as on-screen height.
        int maxWidth = ScreenUtils.dpToPx(200);
        setMaxWidth(maxWidth);
    }

    @Override
    public void draw(Canvas canvas) {

        if (topDown) {
            canvas.translate(getHeight(), 0);
            canvas.rotate(90);
        } else {
            canvas.translate(0, getWidth());
            canvas.rotate(-90);
        }

        canvas.clipRect(0, 0, getWidth(), getHeight(), Region.Op.REPLACE);
        super.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        // A parent frame 40 wide and 300 tall is stored as 300 wide and 40 tall, matching the
        // swapped measurement.
        return super.setFrame(l, t, l + (b - t), t + (r - l));
    }
}
