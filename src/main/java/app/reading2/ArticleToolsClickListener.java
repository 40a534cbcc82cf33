/*
 * Click handler that routes a tool-bar tap to one method of an ArticleToolsListener, chosen by the
 * action code fixed at construction, so one class can serve several buttons.
 */
package app.reading2;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

public final class ArticleToolsClickListener implements View.OnClickListener {
    public final int action;
    public final ArticleToolsBlock.ArticleToolsListener listener;

    /**
     * Both branches store the same listener, so only the action value changes behaviour; a null
     * listener is accepted here and makes onClick throw NullPointerException.
     */
    public ArticleToolsClickListener(ArticleToolsBlock.ArticleToolsListener articleToolsListener, int i) {
        this.action = i;
        if (i != 1) {
            this.listener = articleToolsListener;
            return;
        }
        this.listener = articleToolsListener;
    }

    @Override
    public final void onClick(View v) {
        // Action 0 is the comment tool, 1 the bookmark tool, and any other value forwards the
        // clicked view as the more tool.
        switch (this.action) {
            case 0: {
                ArticleToolsBlock.ArticleToolsListener toolsListener = this.listener;
                int noTool = ArticleToolsBlock.NO_TOOL;
                toolsListener.onComment();
                return;
            }
            case 1: {
                ArticleToolsBlock.ArticleToolsListener toolsListener = this.listener;
                int noTool = ArticleToolsBlock.NO_TOOL;
                toolsListener.onBookmark();
                return;
            }
            // Only this branch passes the clicked view on; every value other than 0 and 1,
            // negatives included, lands here.
            default: {
                ArticleToolsBlock.ArticleToolsListener toolsListener = this.listener;
                int noTool = ArticleToolsBlock.NO_TOOL;
                toolsListener.onMore(v);
                return;
            }
        }
    }
}
