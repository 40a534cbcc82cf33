package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children are clipped to a rounded rectangle; the same outline casts the
 * layout's elevation shadow.
 */
public class RoundedFrameLayout extends FrameLayout implements RoundedView {
    private float radius;
    private RadiusType radiusType = RadiusType.ABSOLUTE;

    public RoundedFrameLayout(Context context) {
        this(context, null);
    }

    public RoundedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), getCornerRadiusPx());
            }
        });
        setClipToOutline(true);
    }

    @Override
    public void setCornerRadius(float radius, RadiusType type) {
        this.radius = radius;
        this.radiusType = type;
        invalidateOutline();
    }

    /** The radius in pixels for the current size (a RELATIVE radius scales with the shorter side). */
    public float getCornerRadiusPx() {
        if (radiusType == RadiusType.RELATIVE) {
            return radius * Math.min(getWidth(), getHeight());
        }
        return radius;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        invalidateOutline();
    }
}
