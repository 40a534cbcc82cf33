package app.reading2;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

public final class ArticleToolsClickListener implements View.OnClickListener {
    public final int action;
    public final ArticleToolsBlock.ArticleToolsListener listener;

    /**
     * Both branches store the same listener; only the action differs.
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
        // Action 0 asks for login, 1 opens comments, and any other value forwards the clicked view
        // as a tool click.
        switch (this.action) {
            case 0: {
                ArticleToolsBlock.ArticleToolsListener toolsListener = this.listener;
                int noTool = ArticleToolsBlock.NO_TOOL;
                toolsListener.onLoginRequired();
                return;
            }
            case 1: {
                ArticleToolsBlock.ArticleToolsListener toolsListener = this.listener;
                int noTool = ArticleToolsBlock.NO_TOOL;
                toolsListener.onCommentsOpen();
                return;
            }
            default: {
                ArticleToolsBlock.ArticleToolsListener toolsListener = this.listener;
                int noTool = ArticleToolsBlock.NO_TOOL;
                toolsListener.onToolClick(v);
                return;
            }
        }
    }
}
