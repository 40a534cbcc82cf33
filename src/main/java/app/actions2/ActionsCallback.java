package app.actions2;

import android.content.Intent;
import android.view.View;

import app.article2.Article;
import app.social.Issue;

/**
 * Host-side hooks for article actions, navigation, state changes and activity results.
 */
public interface ActionsCallback {

    void onViewAttached(View view);

    /**
     * Reports page navigation along with zoom, loading and text-found state.
     */
    void onPageAction(int mode, int offset, String page, int offset1, boolean zoom, boolean loading, boolean textFound);

    void onArticleAction(Article article, String action);

    void onUrl(String url);

    void onDone();

    void onState(boolean activated, boolean fullscreen);

    void onClose();

    /**
     * Registers an adapter that receives action events.
     */
    void attachListener(ActionsAdapter publisher);

    ActionsConfig getConfig();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onArticleOpen(Article article, Issue issue, int i, int i1, String pageId, int tab);

}
