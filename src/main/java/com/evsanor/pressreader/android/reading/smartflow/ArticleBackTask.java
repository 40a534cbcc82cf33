/*
 * Runnable that forwards a back request: it casts the controller's htmlView to
 * ArticleHtmlWebViewRoot and calls onBack, which reaches the listener; htmlView must be non-null.
 */
package com.evsanor.pressreader.android.reading.smartflow;

public class ArticleBackTask implements java.lang.Runnable {

    public final ArticleHtmlController controller ;

    public ArticleBackTask(ArticleHtmlController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        ((ArticleHtmlWebViewRoot) controller.htmlView).onBack();
    }
}
