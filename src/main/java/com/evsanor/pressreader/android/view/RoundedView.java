package com.evsanor.pressreader.android.view;

/**
 * A view whose content is clipped to rounded corners.
 */
public interface RoundedView {

    /** How a corner radius is read: ABSOLUTE in pixels, RELATIVE as a fraction of the shorter side. */
    enum RadiusType {ABSOLUTE, RELATIVE}

    void setCornerRadius(float radius, RadiusType type);
}
