package com.evsanor.pressreader.android.newspaperview;

import android.graphics.RectF;

import java.util.List;

/**
 * Moves the key focus between the overlay items of a page: first() is the item a reader meets
 * first (top, then left), navigate() the nearest item whose centre lies in the asked direction.
 */
public class OverlayNavigator {
    public final List<? extends RenderItem> items;

    public OverlayNavigator(List<? extends RenderItem> items) {
        this.items = items;
    }

    public RenderItem first() {
        RenderItem best = null;
        for (RenderItem item : items) {
            RectF b = item.getBounds();
            if (best == null || b.top < best.getBounds().top
                    || b.top == best.getBounds().top && b.left < best.getBounds().left) {
                best = item;
            }
        }
        return best;
    }

    /**
     * The nearest item from current towards the one direction that is set, or null when there is
     * none that way. Distance along the direction counts, and sideways distance counts double.
     */
    public RenderItem navigate(RenderItem current, boolean left, boolean right, boolean up, boolean down) {
        RectF from = current.getBounds();
        float cx = from.centerX();
        float cy = from.centerY();
        RenderItem best = null;
        float bestDistance = Float.MAX_VALUE;
        for (RenderItem item : items) {
            if (item == current) {
                continue;
            }
            RectF b = item.getBounds();
            float dx = b.centerX() - cx;
            float dy = b.centerY() - cy;
            float along;
            float across;
            if (left) {
                along = -dx;
                across = dy;
            } else if (right) {
                along = dx;
                across = dy;
            } else if (up) {
                along = -dy;
                across = dx;
            } else if (down) {
                along = dy;
                across = dx;
            } else {
                return null;
            }
            if (along <= 0) {
                continue;
            }
            float distance = along + 2 * Math.abs(across);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = item;
            }
        }
        return best;
    }
}
