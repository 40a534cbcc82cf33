/*
 * A view laid over the video that takes every touch and splits it. Non-move touches inside the
 * video area are copied, moved into the web view's coordinates and sent to it. Touchscreen events
 * also go to the view underneath unless the video view is locked.
 */
package app.home2;

import android.content.Context;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.evsanor.pressreader.android.view.VideoWebView;

public class VideoTouchOverlay extends View {
    public final VideoWebView videoView;
    public final View underlay;

    public VideoTouchOverlay(VideoWebView videoView, Context context, View underlay) {
        super(context);

        this.videoView = videoView;
        this.underlay = underlay;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Bounds are strict, so touches on the exact edge are not forwarded, and move events never
        // reach the web view.
        if (e.getAction() != MotionEvent.ACTION_MOVE
                && e.getX() > videoView.lastLayoutParams.leftMargin
                && e.getX() < videoView.lastLayoutParams.leftMargin + videoView.lastLayoutParams.width
                && e.getY() > videoView.lastLayoutParams.topMargin
                && e.getY() < videoView.lastLayoutParams.topMargin + videoView.lastLayoutParams.height) {
            // A copy is moved so the original event still carries overlay coordinates for the
            // underlay below.
            MotionEvent motionEvent = MotionEvent.obtain(e);
            // For example left margin 20 and top margin 50 turn a touch at (100, 80) into (80,
            // 30).
            motionEvent.setLocation(motionEvent.getX() - videoView.lastLayoutParams.leftMargin, motionEvent.getY() - videoView.lastLayoutParams.topMargin);
            videoView.webView.dispatchTouchEvent(motionEvent);
        }

        // Events from mice or other sources never reach the underlay.
        if (e.getSource() == InputDevice.SOURCE_TOUCHSCREEN
                && !videoView.locked) {
            underlay.dispatchTouchEvent(e);
        }
        // Always true so the overlay keeps getting the rest of each gesture.
        return true;
    }

}
