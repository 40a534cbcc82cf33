/*
 * Extends RecyclerView with a gallery mode for overlapping items. When it is on, children draw in
 * reverse index order and touches near an item's edges go to the neighbouring item. Two kinds of
 * layout exception are swallowed, and a nested listener reports only real size changes.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewEx extends RecyclerView {
    /**
     * Scratch rect shared by every hit test in findChildViewUnder and overwritten on each check.
     */
    public final Rect hitRect = new Rect();
    public boolean galleryMode;
    public int itemHorizontalPadding;

    public RecyclerViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGalleryMode(boolean enabled, int itemHorizontalPadding) {
        this.galleryMode = enabled;
        this.itemHorizontalPadding = itemHorizontalPadding;
        // The custom drawing order is used only while gallery mode is on.
        setChildrenDrawingOrderEnabled(enabled);
    }

    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        if (galleryMode && i >= 0) {
            // Reverses the order: with 3 children, drawing position 0 draws child 2 and position 2
            // draws child 0, so the first child is drawn last and ends up on top.
            return childCount - i - 1;
        }
        return super.getChildDrawingOrder(childCount, i);
    }

    public int getItemHorizontalPadding() {
        return itemHorizontalPadding;
    }

    @Override
    public View findChildViewUnder(float x, float y) {
        View child = super.findChildViewUnder(x, y);
        if (!galleryMode || child == null || getChildCount() <= 1) {
            return child;
        }

        int indexOfChild = this.indexOfChild(child);
        //now check next and previous. Center item is checked last.
        for (int i : new int[]{indexOfChild - 1, indexOfChild + 1, indexOfChild}) {
            // Indices past either end are skipped, and children that are not visible never match.
            if (i >= 0 && i < getChildCount()) {
                View childItem = getChildAt(i);
                if (childItem.getVisibility() != View.VISIBLE) {
                    continue;
                }

                // Each rect is shrunk on both sides by the absolute padding, so a padding of -20
                // or 20 narrows it by 20 px per side.
                childItem.getHitRect(hitRect);

                //in order to touch direct neighbours in spite of padding change rect bounds
                hitRect.left += Math.abs(itemHorizontalPadding);
                hitRect.right -= Math.abs(itemHorizontalPadding);

                if (hitRect.contains((int) x, (int) y)) {
                    return childItem;
                }
            }
        }
        // If no candidate matched, the original hit from RecyclerView stands.
        return child;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            // The exception is not rethrown, so that layout pass stops where it failed.
            super.onLayout(changed, l, t, r, b);
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            // log layout failures instead of crashing
            e.printStackTrace();
        }
    }

    public abstract static class SizeChangeListener implements View.OnLayoutChangeListener {

        @Override
        public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                                         int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Compares negated widths and heights, so a move without a resize, such as a 100x50
            // view shifted by 10 px, is ignored.
            if (((top - bottom) != (oldTop - oldBottom))
                    || ((left - right) != (oldLeft - oldRight))) {
                // A new size of zero in either dimension is not reported: collapsing to 0x50
                // triggers nothing, while growing from 0x0 to 100x50 does.
                if (right - left > 0 && bottom - top > 0) {
                    onSizeChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                }
            }
        }

        public abstract void onSizeChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom);
    }
}
