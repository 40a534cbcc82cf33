/*
 * Installs new tooltip rectangles on the web view, then asks its tooltip popup to show with zero
 * delay; the assignment comes first so readers of tooltipState see the new rectangles.
 */
package com.evsanor.pressreader.android.reading.smartflow;

public class StateApplyRunnable implements Runnable {

    public final ArticleHtmlWebViewRoot webView;
    public final ArticleHtmlController.TooltipRects state;

    public StateApplyRunnable(ArticleHtmlWebViewRoot webView, ArticleHtmlController.TooltipRects state) {
        this.webView = webView;
        this.state = state;
    }

    @Override
    public void run() {
        webView.tooltipState = state;
        webView.tooltipPopup.showDelayed(0L);
    }
}
