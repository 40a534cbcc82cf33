/*
 * Splits each touch event on an article view between pinch detection and a gesture detector.
 * onTouch first feeds the event to PinchState. The event goes on to the GestureDetector only when
 * that event did not complete a pinch, and the gesture callbacks then handle double taps, single
 * taps and flings. GestureHandler reads fields and calls methods of
 * ArticleDetailsView.DetailsTouchListener through a cast of the outer instance, so those callbacks
 * work only when this listener is that subclass. onTouch always returns false, so the view's own
 * touch handling still runs.
 */
package app.home2;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import java.util.List;

/**
 * Touch listener that recognizes two-finger pinches and passes other events to a gesture detector.
 */
public class ArticleTouchListener implements View.OnTouchListener {

    /**
     * Created with the handler below. Only events that did not complete a pinch reach it.
     */
    public final GestureDetector gestureDetector = new GestureDetector(new GestureHandler());

    /**
     * Public so the outer listener's subclass can read the pinch fields.
     */
    public final PinchState pinchState = new PinchState();


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Skip gestures once a pinch has been recognized
        boolean pinching = pinchState.onTouch(v, event);
        if (!pinching) {
            gestureDetector.onTouchEvent(event);
        }
        // Returning false leaves the event unconsumed, so the view still receives it.
        return false;
    }


    /**
     * Represents reader pinch state
     */
    public final class PinchState {
        /**
         * Set when a second pointer goes down, and cleared on the final pointer up or when a pinch
         * completes.
         */
        public boolean pinching;
        /**
         * Pixel distance between the first two pointers when the pinch began. It is -1 after a
         * reset and 0 before the first pinch.
         */
        public int startDistance;
        public int pointerCount;

        /**
         * @return true when the distance between two pointers changed by more than the threshold
         */
        private boolean onTouch(View v, MotionEvent event) {
            pointerCount = event.getPointerCount();
            boolean doZoom = false;

            // The pinch starts when a second pointer goes down. The current spacing becomes the
            // baseline for later moves.
            if (event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN) {
                if (pointerCount > 1) {
                    pinching = true;
                    startDistance = distance(event);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                pinching = false;
                startDistance = -1;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Only moves during an active pinch with a recorded baseline are measured.
                if (pinching && pointerCount > 1 && startDistance != -1) {
                    int distance = distance(event);
                    // The pinch completes when the spacing changes by more than 100 px, whether
                    // the fingers spread or close. For example, a baseline of 200 and a current
                    // spacing of 320 give a change of 120, so this returns true. Only that one
                    // event is kept from the gesture detector, because the state resets here and
                    // later moves pass through again.
                    if (Math.abs(startDistance - distance) > 100) {
                        pinching = false;
                        startDistance = -1;
                        doZoom = true;
                    }
                }
            }

            return doZoom;
        }

        /**
         * Returns the straight-line distance between pointers 0 and 1, truncated to an int. For
         * example, points (0,0) and (30,40) give 50. The event needs at least two pointers, which
         * the caller checks first.
         */
        public final int distance(MotionEvent event) {
            float x0 = event.getX(0);
            float x1 = event.getX(1);
            float y0 = event.getY(0);
            float y1 = event.getY(1);
            float xd = x0 - x1;
            float yd = y0 - y1;
            return (int) Math.sqrt(xd * xd + yd * yd);
        }
    }

    public final class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            ArticleDetailsView.DetailsTouchListener listener = (ArticleDetailsView.DetailsTouchListener) ArticleTouchListener.this;
            // The article closes only when the resource flag allows it and no single tap has set
            // the suppression flag.
            if (listener.articleView.getContext().getResources().getBoolean(R.bool.article_close_on_double_tap)
                    && !listener.suppressDoubleTapClose) {
                listener.articleView.close();
            }
            return false;
        }


        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            ArticleDetailsView.DetailsTouchListener listener = (ArticleDetailsView.DetailsTouchListener) ArticleTouchListener.this;
            // A single tap clears the suppression, so a later double tap can close the article
            // again.
            listener.suppressDoubleTapClose = false;
            ImageView mainImageView = listener.articleView.mainImageView;
            // The main image gets the tap first. The other images are tried in order only if it is
            // absent or does not handle the tap, and the first one that handles it ends the
            // search.
            if (mainImageView == null || !listener.handleTap(mainImageView, event)) {
                List<ImageView> imageViews = listener.articleView.imageViews;
                if (imageViews != null) {
                    for (ImageView imageView : imageViews) {
                        if (listener.handleTap(imageView, event)) {
                            return super.onSingleTapUp(event);
                        }
                    }
                }
                // The vote area receives the tap only when no image handled it.
                View voteRootView = listener.articleView.findViewById(R.id.vote_root_view);
                if (voteRootView != null) {
                    listener.handleTap(voteRootView, event);
                }
            }

            return super.onSingleTapUp(event);
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX,
                               float velocityY) {
            try {
                float diffY = event2.getY() - event1.getY();
                float diffX = event2.getX() - event1.getX();

                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if ((Math.abs(diffX) > 100) && (Math.abs(velocityX) > 100)) {
                        // Horizontal swipes are recognized but trigger no action
                    }
                }

            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return false;
        }

    }
}
