package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout:swipe-reveal-layout, not served by
 * Maven Central): a row whose main view can be slid aside to reveal actions. Only what the app
 * calls: close and the drag lock that ViewBinderHelper sets.
 */
public class SwipeRevealLayout extends FrameLayout {
    private boolean locked;

    public SwipeRevealLayout(Context context) {
        super(context);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Slides the main view (the last child) back over the revealed actions. */
    public void close(boolean animation) {
        if (getChildCount() > 0) {
            getChildAt(getChildCount() - 1).setTranslationX(0f);
        }
    }

    public void setLockDrag(boolean lock) {
        locked = lock;
    }
}
