/*
 * When run, calls setActionsEnabled(false, true) on the controller's HTML view as an
 * ArticleHtmlWebViewRoot, and does nothing while no view is attached.
 */
package com.evsanor.pressreader.android.reading.smartflow;

public class WebViewResetRunnable implements Runnable {

    public final ArticleHtmlController owner;

    public WebViewResetRunnable(ArticleHtmlController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.htmlView != null)
            ((ArticleHtmlWebViewRoot) owner.htmlView).setActionsEnabled(false,true);
    }
}
