/*
 * Holds the corner, border and padding settings of a rounded view, filled from XML attributes by
 * readAttributes and turned into a corner radius by resolveSize. The corner size is read either as
 * a fraction or as a fixed dimension, and sizeUnit records which. Because of that, readAttributes
 * has to run before resolveSize can give anything but the default zero.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import app.gallery.StyleableIds;

public class RoundedCornerAttributes {
    public enum SizeUnit {ABSOLUTE, RELATIVE}

    public enum CornerStyle {RoundAllCorners, RoundTopCorners}

    public float cornerSize = 0;
    /**
     * Stays null when no usable corner size attribute was read; resolveSize then treats it like
     * ABSOLUTE and returns cornerSize unchanged.
     */
    public SizeUnit sizeUnit = null;
    public int borderWidth = 0;
    public int borderColor = 0;
    public CornerStyle cornerStyle = CornerStyle.RoundAllCorners;
    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Built from fillPaint, so it starts with the same anti-alias flag.
     */
    public Paint borderPaint = new Paint(fillPaint);
    public int topPadding = 0;
    public int bottomPadding = 0;
    public int leftPadding = 0;
    public int rightPadding = 0;

    public void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.ROUNDED_CORNER_ATTRS);

        TypedValue typedValue = new TypedValue();

        // index 2: corner size, either a float fraction or a dimension
        if (a.getValue(2, typedValue)) {
            // Other value types, such as a plain integer, match no case and leave cornerSize and
            // sizeUnit unchanged.
            switch (typedValue.type) {
                case TypedValue.TYPE_FLOAT:
                    cornerSize = a.getFloat(2, 0);
                    sizeUnit = SizeUnit.RELATIVE;
                    break;

                case TypedValue.TYPE_DIMENSION:
                    cornerSize = a.getDimension(2, 0);
                    sizeUnit = SizeUnit.ABSOLUTE;
                    break;
            }
        }

        // index 1: border width, index 0: border color, index 3: round only top corners
        borderWidth = (int) a.getDimension(1, 0);
        borderColor = a.getColor(0, 0);
        cornerStyle = (
                a.getBoolean(3, false) ? CornerStyle.RoundTopCorners : CornerStyle.RoundAllCorners);

        // Every read from the array comes before this call, since the array is handed back for
        // reuse here.
        a.recycle();
    }

    public float resolveSize(int resolvedDimension) {
        // A relative size is capped at 1, so 0.25 with a dimension of 200 gives 50, while 1.5
        // gives 200; an absolute size ignores the argument.
        return sizeUnit == SizeUnit.RELATIVE ? Math.min(1.0f, cornerSize) * resolvedDimension : cornerSize;
    }
}
