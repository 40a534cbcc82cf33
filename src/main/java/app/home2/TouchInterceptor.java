/*
 * Single-method callback that takes a motion event and returns a boolean.
 */
package app.home2;

import android.view.MotionEvent;

public interface TouchInterceptor {
    boolean intercept(MotionEvent motionEvent);
}
