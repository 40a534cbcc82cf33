/*
 * Plays video in a WebView placed at given bounds over a host view, with a touch overlay inserted
 * into that host. The constructor builds the overlay and the WebView, then sizes everything
 * through updateBounds. That call routes through the overridden setLayoutParams, which stretches
 * the view to the screen when fullscreen and copies the final size to the WebView. loadVideo and
 * release toggle the loaded flag that handleBackPress checks.
 */
package com.evsanor.pressreader.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.analytics.TrackerBroadcaster;
import app.di.AppComponent4;

import com.bdfm.bdmag.android.R;

import app.gallery.PageKey;

import app.home2.FullscreenChromeClient;
import app.home2.VideoPageClient;
import app.home2.VideoTouchOverlay;

import app.article2.ArticleVideoHelper;

import app.resources.ScreenUtils;

/**
 * Video player backed by a WebView; bare video ids are loaded as YouTube embeds.
 */
@SuppressLint("ViewConstructor")
public class VideoWebView extends BaseVideoView {
    public static final int DEFAULT_VALUE = 0;

    public View overlayView;

    public WebView webView;
    public CoordinatorLayout.LayoutParams lastLayoutParams;

    public boolean fitsSystemWindows;
    public PageKey callback;

    public TrackerBroadcaster appConfig;

    public VideoWebView(Context context, ViewGroup view, RectF bounds, boolean autoPlay, BaseVideoView.Listener listener, PageKey callback) {
        super(context);

        appConfig = AppComponent4.getInstance().trackerBroadcaster;
        this.callback = callback;

        fitsSystemWindows = getContext().getResources().getBoolean(R.bool.newspaper_view_fits_system_windows);

        // Starting in autoplay means starting fullscreen, which setLayoutParams then applies.
        fullscreen = autoPlay;
        this.listener = listener;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.webview_video_view, this);

        ViewGroup contentLayout = (ViewGroup) view.findViewById(R.id.newspaperview_window_content);
        // The first child of the content window is handed to the touch overlay.
        View contentView = contentLayout.getChildAt(DEFAULT_VALUE);

        CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(view.getWidth(), view.getHeight());
        overlayView = new VideoTouchOverlay(this, context, contentView);
        overlayView.setLayoutParams(lp);
        overlayView.setFitsSystemWindows(fitsSystemWindows);
        // The overlay takes the host view's current size and goes in at index 1 of the host's
        // children.
        view.addView(overlayView, 1);

        webView = new WebView(context);
        webView.setLayoutParams(new CoordinatorLayout.LayoutParams((int) (bounds.right - bounds.left), (int) (bounds.bottom - bounds.top)));
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setWebChromeClient(new FullscreenChromeClient(this, view));
        // Replaces the plain WebViewClient set above.
        webView.setWebViewClient(new VideoPageClient(this, view));
        webView.setFitsSystemWindows(fitsSystemWindows);

        ViewGroup rootView = (ViewGroup) findViewById(R.id.root_view);
        rootView.addView(webView, 0);

        // Must come after the WebView exists, since setLayoutParams resizes it.
        updateBounds(bounds);
    }

    /**
     * Returns true, consuming the back press, whenever the player is fullscreen; only a loaded
     * player also asks its listener, which must be an ArticleVideoHelper.FullscreenListener, to
     * exit fullscreen.
     */
    public static boolean handleBackPress(VideoWebView videoWebView) {
        if (videoWebView.fullscreen) {
            if (videoWebView.loaded) {
                ((ArticleVideoHelper.FullscreenListener) videoWebView.listener).onExitFullscreen();
            }
            return true;
        }
        return false;
    }

    @Override
    public void updateBounds(RectF bounds) {
        // Example: bounds (10, 20, 330, 200) give a 320x180 box with left and top margins of 10
        // and 20.
        ViewGroup.MarginLayoutParams lp = new CoordinatorLayout.LayoutParams((int) (bounds.right - bounds.left), (int) (bounds.bottom - bounds.top));
        lp.leftMargin = (int) bounds.left;
        lp.topMargin = (int) bounds.top;
        setLayoutParams(lp);
    }

    @Override
    public boolean isExpanded() {
        return fullscreen || expanded;
    }

    @Override
    public void loadVideo(String url) {
        loaded = true;

        if (!url.startsWith("http")) {
            String embedUrlTemplate = "https://www.youtube.com/embed/";
            url = embedUrlTemplate + url;
        }

        webView.loadUrl(url);
    }

    @Override
    public void release(ViewGroup view) {
        webView.clearCache(true);
        webView.clearHistory();
        // Blanks the current document with JavaScript; the overlay is removed from the view passed
        // in, which is expected to be the host given to the constructor.
        webView.loadUrl("javascript:document.open();document.close();");

        view.removeView(overlayView);
        loaded = false;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // In fullscreen the incoming params are overwritten in place: both margins go to 0 and the
        // size becomes the screen size, with 62dp plus the status bar height taken off the height
        // on tablets.
        boolean fullscreen = this.fullscreen;
        if (fullscreen) {
            Point screenSize = ScreenUtils.getScreenSize(getContext());
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) params;
            lp.leftMargin = 0;
            lp.topMargin = 0;
            int bottomOffset = 0;
            boolean smartphone = !ScreenUtils.isTablet();
            if (!smartphone) {
                bottomOffset = ScreenUtils.dpToPx(62) + ScreenUtils.getStatusBarHeight(getContext());
            }
            lp.width = screenSize.x;
            lp.height = screenSize.y - bottomOffset;
        }
        super.setLayoutParams(params);
        // Params must be CoordinatorLayout.LayoutParams, as both this cast and the fullscreen one
        // require.
        lastLayoutParams = (CoordinatorLayout.LayoutParams) params;

        ViewGroup.LayoutParams wvl = webView.getLayoutParams();
        wvl.width = params.width;
        wvl.height = params.height;
        webView.setLayoutParams(wvl);
    }
}
