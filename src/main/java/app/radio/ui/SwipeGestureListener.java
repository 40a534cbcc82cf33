/*
 * Turns fling gestures into one of four optional callbacks, chosen by the dominant axis of the
 * fling velocity and then its sign. Vertical flings run a callback only when verticalEnabled is
 * set. Every path returns true, so each fling counts as consumed whether or not a callback exists
 * or runs.
 */
package app.radio.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final boolean $verticalEnabled;
    public final Function0<Unit> $onSwipeLeft;
    public final Function0<Unit> $onSwipeRight;
    public final Function0<Unit> $onSwipeDown;
    public final Function0<Unit> $onSwipeUp;

    public SwipeGestureListener(boolean verticalEnabled, Function0<Unit> onSwipeLeft, Function0<Unit> onSwipeRight, Function0<Unit> onSwipeDown, Function0<Unit> onSwipeUp) {
        this.$verticalEnabled = verticalEnabled;
        this.$onSwipeLeft = onSwipeLeft;
        this.$onSwipeRight = onSwipeRight;
        this.$onSwipeDown = onSwipeDown;
        this.$onSwipeUp = onSwipeUp;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Function0<Unit> verticalAction;
        // Throws if either event is null, before any direction is worked out.
        Intrinsics.checkNotNullParameter(e1, "e1");
        Intrinsics.checkNotNullParameter(e2, "e2");
        // Horizontal wins only when strictly larger. A tie such as vx = 300, vy = -300 takes the
        // vertical branch, and so does a fling with both velocities zero.
        if (Math.abs(velocityX) > Math.abs(velocityY)) {
            // This branch has a nonzero velocityX, so a negative value means leftward and anything
            // else means rightward.
            if (velocityX < 0.0f) {
                Function0<Unit> leftAction = this.$onSwipeLeft;
                if (leftAction != null) {
                    leftAction.invoke();
                    return true;
                }
                return true;
            }
            Function0<Unit> rightAction = this.$onSwipeRight;
            if (rightAction != null) {
                rightAction.invoke();
                return true;
            }
        } else if (!this.$verticalEnabled) {
            return true;
        } else {
            // Screen y grows downward, so negative velocity is an upward fling. Zero, reached only
            // in the all-zero tie, counts as down.
            if (velocityY < 0.0f) {
                verticalAction = this.$onSwipeUp;
                if (verticalAction == null) {
                    return true;
                }
            } else {
                verticalAction = this.$onSwipeDown;
                if (verticalAction == null) {
                    return true;
                }
            }
            verticalAction.invoke();
            return true;
        }
        return true;
    }
}
