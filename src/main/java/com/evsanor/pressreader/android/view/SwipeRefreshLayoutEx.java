/*
 * Swipe-to-refresh container that stops claiming a gesture once the finger has moved sideways
 * beyond the system touch slop, leaving horizontal drags to its children; every other case goes to
 * the normal SwipeRefreshLayout handling.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeRefreshLayoutEx extends SwipeRefreshLayout {

    public int touchSlop;
    public float touchDownX;

    public SwipeRefreshLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured against the X recorded on ACTION_DOWN; vertical movement is not checked
                // here.
                if (Math.abs(ev.getX() - touchDownX) > touchSlop) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
