/*
 * Touch listener that ArticlesObserver installs on the full-screen ad container. It decides from
 * screen coordinates whether a touch falls outside the visible ad frame.
 */
package app.articles;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;

public final class AdOutsideTouchListener implements View.OnTouchListener {
    public final FrameLayout adFrame;

    public final ArticlesView view;

    public AdOutsideTouchListener(FrameLayout adFrame, ArticlesView view) {
        this.adFrame = adFrame;
        this.view = view;
    }

    // Closes the ad when the touch lands outside the ad frame.
    @Override
    public final boolean onTouch(View touched, MotionEvent event) {
        Rect rect = new Rect();
        this.adFrame.getGlobalVisibleRect(rect);
        // The visible rect and the raw coordinates are both in screen space. For a frame spanning
        // x 100..500, a touch at x=50 is outside. Inside touches return false, so they are not
        // consumed here and can reach the ad.
        boolean outside = !rect.contains((int) event.getRawX(), (int) event.getRawY());
        if (outside) {
            this.view.closeAd();
        }
        return outside;
    }
}
