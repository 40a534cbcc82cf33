/*
 * After the video page loads, sends a synthetic tap to the centre of the video area and records a
 * first-start video page view.
 */
package app.home2;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evsanor.pressreader.android.view.VideoWebView;

import app.article2.MediaRegion;

public class VideoPageClient extends WebViewClient {

    public final VideoWebView videoView;
    public final ViewGroup container;

    public VideoPageClient(VideoWebView videoView, ViewGroup container) {
        super();
        this.videoView = videoView;
        this.container = container;
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        // Posted to the web view's queue so the tap runs on the UI thread after the current work
        // finishes.
        videoView.webView.post(new Runnable() {
            @Override
            public void run() {
                // Simulate a tap at the centre of the video area
                long downTime = SystemClock.uptimeMillis();
                ViewGroup.MarginLayoutParams params = videoView.lastLayoutParams;
                // Centre equals half the size plus the margin; for example width 640 and left
                // margin 20 give x 340.
                int centerX = params.width / 2 + params.leftMargin;
                int centerY = params.height / 2 + params.topMargin;
                // The down event is stamped 100 ms after downTime and the up event 300 ms after
                // it.
                long downEventTime = downTime + 100L;
                MotionEvent down = MotionEvent.obtain(downTime, downEventTime, MotionEvent.ACTION_DOWN, centerX, centerY, 0);
                MotionEvent up = MotionEvent.obtain(downEventTime + 1L, downTime + 300L, MotionEvent.ACTION_UP, centerX, centerY, 0);
                // Sent through the container so the touch reaches the web view through the same
                // path as a real touch.
                container.dispatchTouchEvent(down);
                container.dispatchTouchEvent(up);
            }
        });

        // Runs on every onPageFinished, with the issue date, slug and page number taken from the
        // video view's callback.
        videoView.appConfig.trackPageView(MediaRegion.Category.video, "firstStart", videoView.callback.issueDate, videoView.callback.issueSlug, videoView.callback.pageNumber);

    }
}
