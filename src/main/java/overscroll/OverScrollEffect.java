package overscroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Over-scroll of a view past the ends of its content: while the content is at an end, a further
 * drag moves the view itself (with resistance) and on release it springs back. Released far enough
 * past the start it ends in STATE_RELEASED_START, past the end in STATE_RELEASED_END (the article
 * view goes back or is dismissed on those). The state listener hears every state change, the
 * update listener every offset.
 */
public abstract class OverScrollEffect implements OverScrollSource, OverScrollState, View.OnTouchListener {
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAG_START_SIDE = 1;
    public static final int STATE_DRAG_END_SIDE = 2;
    public static final int STATE_BOUNCE_BACK = 3;
    public static final int STATE_RELEASED_START = 4;
    public static final int STATE_RELEASED_END = 5;

    /** A drag moves the view by this share of the finger's way. */
    public static final float RESISTANCE = 0.5f;
    public static final long BOUNCE_BACK_MS = 250L;

    public OverScrollListener updateListener = new OverScrollListener() {
    };
    public OverScrollListener stateListener = new OverScrollListener() {
    };

    public int state = STATE_IDLE;
    /** Past this offset (in pixels) a release counts as going back / dismissing. */
    public float releaseDistance;

    private float lastY;
    private boolean tracking;

    /** The view that is moved. */
    public abstract View getView();

    public abstract boolean isInAbsoluteStart();

    public abstract boolean isInAbsoluteEnd();

    public void attach() {
        View view = getView();
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        view.setOnTouchListener(this);
        releaseDistance = 96 * view.getResources().getDisplayMetrics().density;
    }

    public void setState(int newState) {
        int oldState = state;
        state = newState;
        if (oldState != newState) {
            stateListener.onParallaxStateChanged(this, oldState, newState);
        }
    }

    public void setOffset(float offset) {
        getView().setTranslationY(offset);
        updateListener.onOverScroll(this, state, offset);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                tracking = false;
                return false;
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getY() - lastY;
                lastY = event.getY();
                float offset = getView().getTranslationY();
                if (!tracking) {
                    // Starts only at an end of the content, dragging further past it.
                    if (dy > 0 && isInAbsoluteStart()) {
                        setState(STATE_DRAG_START_SIDE);
                    } else if (dy < 0 && isInAbsoluteEnd()) {
                        setState(STATE_DRAG_END_SIDE);
                    } else {
                        return false;
                    }
                    tracking = true;
                }
                float next = offset + dy * RESISTANCE;
                // The drag never crosses back over the rest position.
                if (state == STATE_DRAG_START_SIDE ? next <= 0 : next >= 0) {
                    tracking = false;
                    setOffset(0);
                    setState(STATE_IDLE);
                    updateListener.onOverScrollEnd();
                    return false;
                }
                setOffset(next);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!tracking) {
                    return false;
                }
                tracking = false;
                release(getView().getTranslationY());
                return true;
            default:
                return false;
        }
    }

    /** Springs back from offset; a far enough pull first reports the released state. */
    public void release(float offset) {
        if (state == STATE_DRAG_START_SIDE && offset >= releaseDistance) {
            setState(STATE_RELEASED_START);
        } else if (state == STATE_DRAG_END_SIDE && -offset >= releaseDistance) {
            setState(STATE_RELEASED_END);
        }
        setState(STATE_BOUNCE_BACK);
        ValueAnimator animator = ValueAnimator.ofFloat(offset, 0f);
        animator.setDuration(BOUNCE_BACK_MS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> setOffset((Float) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setState(STATE_IDLE);
                updateListener.onOverScrollEnd();
            }
        });
        animator.start();
    }
}
