/*
 * Runnable that fades the controller's html view out by calling setActionsEnabled(false, true) on
 * it.
 */
package com.evsanor.pressreader.android.reading.smartflow;

public class ArticleHideTask implements java.lang.Runnable {

    public final ArticleHtmlController controller;

    public ArticleHideTask(ArticleHtmlController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        ArticleHtmlController.ArticleHtmlView view = controller.htmlView;
        // hideToolbar sets htmlView to null, so a task that runs after teardown does nothing.
        if (view != null) {
            ((ArticleHtmlWebViewRoot) view).setActionsEnabled(false, true);
        }
    }
}
