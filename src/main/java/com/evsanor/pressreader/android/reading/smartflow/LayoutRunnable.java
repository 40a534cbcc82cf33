/*
 * Holds an owning controller, a view mode and a SearchQuery so that a later run() asks that
 * controller to show the mode with that query.
 */
package com.evsanor.pressreader.android.reading.smartflow;

public class LayoutRunnable implements Runnable {
    public final app.search.SearchQuery view;
    public final ArticleHtmlController.ViewMode mode;
    public final ArticleHtmlController owner;

    public LayoutRunnable(ArticleHtmlController owner, ArticleHtmlController.ViewMode mode, app.search.SearchQuery view) {
        this.owner = owner;
        this.mode = mode;
        this.view = view;
    }

    @Override
    public void run() {
        owner.showView(mode, view);
    }
}
