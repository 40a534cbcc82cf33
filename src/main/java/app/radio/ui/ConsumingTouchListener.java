/*
 * A stateless touch listener; attach the shared INSTANCE to a view, and returning true from
 * onTouch marks each event handled so the view's own touch handling never receives it.
 */
package app.radio.ui;

import android.view.MotionEvent;
import android.view.View;

// Swallows every touch event.
public final class ConsumingTouchListener implements View.OnTouchListener {
    public static final ConsumingTouchListener INSTANCE = new ConsumingTouchListener();

    public ConsumingTouchListener() {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
