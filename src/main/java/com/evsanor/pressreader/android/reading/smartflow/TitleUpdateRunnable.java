/*
 * Sets the web view's title text and decides whether the title shows a dropdown arrow at its end.
 * Then, if a listener is set, it passes on the same text and expanded flag.
 */
package com.evsanor.pressreader.android.reading.smartflow;

import android.graphics.Point;

import app.resources.ScreenUtils;

import com.bdfm.bdmag.android.R;

public class TitleUpdateRunnable implements Runnable {
    public final ArticleHtmlWebViewRoot webView;
    public final String text;

    public final boolean expanded;

    public TitleUpdateRunnable(ArticleHtmlWebViewRoot webView, String text, boolean expanded) {
        this.webView = webView;
        this.text = text;
        this.expanded = expanded;
    }

    @Override
    public void run() {
        webView.titleView.setText(text);

        if (expanded) {
            Point screenSize = ScreenUtils.getDisplaySize(webView.getContext());
            // The arrow appears only when expanded, in portrait (height strictly above width, so a
            // square display counts as landscape), and when the view is narrower than 800 dp in
            // pixels.
            boolean isPortrait = screenSize.y > screenSize.x;
            if (isPortrait && webView.getWidth() < ScreenUtils.dpToPx(800)) {
                webView.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, webView.getResources().getDrawable(R.drawable.ic_dropdown_arrow_semi), null);
            } else
                webView.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else
            webView.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        if (webView.listener != null)
            webView.listener.onExternalLink(text, expanded);
    }
}
