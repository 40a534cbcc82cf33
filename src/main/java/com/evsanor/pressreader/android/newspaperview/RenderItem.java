/*
 * Contract for items drawn on a page: a tag, bounds, a hit test against the visible frame at a
 * scale, and a draw call returning the drawn rectangle.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface RenderItem {
    Object getTag();
    RectF getBounds();
    boolean hitTest(RectF frame, float scale);
    RectF drawItem(Canvas c, float x, float y, float scale, float viewScale, boolean isSelected, float hilightState);
}
