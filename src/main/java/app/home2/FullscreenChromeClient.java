/*
 * Moves a web page's full-screen video view into and out of a container. When the page asks to
 * show a custom view, the web view is hidden, the video view's fullscreen flag is set and the
 * custom view is added filling the container; on hide, that view is removed, the flag cleared and
 * the web view shown again. Both callbacks return early without any change when
 * VideoWebView.handleBackPress reports true for the video view.
 */
package app.home2;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.view.VideoWebView;

public class FullscreenChromeClient extends WebChromeClient {
    public final VideoWebView videoView;
    public final ViewGroup container;

    public View customView;

    public FullscreenChromeClient(VideoWebView videoView, ViewGroup container) {
        super();
        this.videoView = videoView;
        this.container = container;
    }

    @Override
    public void onHideCustomView() {
        if (VideoWebView.handleBackPress(videoView)) {
            return;
        }
        // Removal is skipped when no custom view was ever shown or it is already detached.
        if (customView != null
                && customView.getParent() != null) {
            container.removeView(customView);
        }

        videoView.fullscreen = false;
        videoView.webView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (VideoWebView.handleBackPress(videoView)) {
            return;
        }
        // Kept so onHideCustomView can later find and remove the same view.
        customView = view;

        videoView.webView.setVisibility(View.GONE);

        videoView.fullscreen = true;

        view.setLayoutParams(new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT));
        view.setBackgroundResource(R.color.black);
        // Copies the video view's fitsSystemWindows setting so the full-screen view handles insets
        // the same way.
        view.setFitsSystemWindows(videoView.fitsSystemWindows);
        container.addView(view);

    }
}
