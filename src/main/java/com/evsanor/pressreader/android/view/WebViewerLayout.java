/*
 * WebView that forwards page start, load progress and the page title to an optional listener. It
 * loads inline HTML, an external URL or a raw resource. The url field records whether the last URL
 * or resource load was external, and on page finish it decides whether the reported title is the
 * page's own or the default title.
 */
package com.evsanor.pressreader.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import app.files.FileUtils;

public class WebViewerLayout extends WebView {

    /**
     * Non-empty only after loadExternalResource; set to "" by loadInternalResource.
     */
    private String url;
    private String defaultTitle;

    public interface WebViewerListener {
        public void onProgressChanged2(int progress);
        public void onPageStarted2();
        public void onTitleReceived(String title);
    }

    public WebViewerListener listener;

    public WebViewerLayout(Context context) {
        super(context);
        init();
    }

    public WebViewerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebViewerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        this.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                String title;
                // External pages report their own title, other loads report defaultTitle, and with
                // no default title the method returns without notifying the listener or calling
                // super.
                if (!TextUtils.isEmpty(WebViewerLayout.this.url)) {
                    title = view.getTitle();
                } else if (defaultTitle != null && defaultTitle.length() != 0) {
                    title = defaultTitle;
                } else {
                    return;
                }
                if (listener != null) {
                    listener.onTitleReceived(title);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (listener != null) {
                    listener.onPageStarted2();
                }
                super.onPageStarted(view, url, favicon);
            }

        });
        this.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (listener != null) {
                    listener.onProgressChanged2(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    public void loadContent(String content) {
        // Leaves url unchanged, so the title reported afterwards follows whatever was loaded
        // before.
        loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }

    public final void loadPageContent(PageName pageId) {
        loadPageContent(pageId, null, 0);
    }

    public void loadPageContent(PageName pageId, CatalogItem issue, int page) {
    }

    public void loadExternalResource(String url) {
        this.url = url;
        loadUrl(url);
    }

    @Override
    public void onDetachedFromWindow() {
        // The client is removed first so the blank load below doesn't reach the page-start and
        // title callbacks.
        setWebViewClient(null);
        loadDataWithBaseURL("about:blank", "", "text/html", "utf-8", null);
        super.onDetachedFromWindow();
    }

    public void loadInternalResource(int resId) {
        // Cleared even for resId 0, so later page finishes use the default title.
        url = "";
        if (resId == 0) {
            return;
        }
        StringBuilder data;
        try {
            // A failed read falls back to an empty page instead of passing the error on.
            data = FileUtils.readStream(getResources().openRawResource(resId));
        } catch (Exception e) {
            e.printStackTrace();
            data = new StringBuilder();
        }
        // Relative links in the resource resolve against the app's assets folder.
        loadDataWithBaseURL("file:///android_asset/", data.toString(), "text/html", "utf-8", null);
    }
}
