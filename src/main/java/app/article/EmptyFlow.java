/*
 * Subclasses ActionsAdapter without overriding anything, so every callback keeps the inherited
 * behavior.
 */
package app.article;

import app.actions2.ActionsAdapter;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleFlowController;

public class EmptyFlow extends ActionsAdapter {
    public EmptyFlow(ArticleFlowController flow) {
    }
}
