package gestures;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that reports horizontal flings as left or right swipes; subclasses override
 * onSwipeLeft/onSwipeRight. Other touches are passed on (the listener does not consume them).
 */
public class SwipeTouchListener implements View.OnTouchListener {
    static final int SWIPE_DISTANCE = 100;
    static final int SWIPE_VELOCITY = 100;

    private final GestureDetector detector;

    public SwipeTouchListener(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return e1 != null && onSwipe(e2.getX() - e1.getX(), e2.getY() - e1.getY(), velocityX);
            }
        });
    }

    /** A mostly horizontal move of at least SWIPE_DISTANCE px and SWIPE_VELOCITY px/s is a swipe. */
    boolean onSwipe(float dx, float dy, float velocityX) {
        if (Math.abs(dx) <= Math.abs(dy) || Math.abs(dx) < SWIPE_DISTANCE || Math.abs(velocityX) < SWIPE_VELOCITY) {
            return false;
        }
        if (dx > 0) {
            onSwipeRight();
        } else {
            onSwipeLeft();
        }
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }
}
