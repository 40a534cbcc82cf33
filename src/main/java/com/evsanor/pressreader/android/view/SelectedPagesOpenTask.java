package com.evsanor.pressreader.android.view;

import app.article.PageSetContextListener;

import app.article2.Article;

import app.social.Issue;

import java.util.Set;

import app.actions.MenuAction;

/**
 * Opens the selected page set of the view's issue.
 */
public class SelectedPagesOpenTask extends MenuAction {

    public final CreatePageSetContextView view;

    public SelectedPagesOpenTask(CreatePageSetContextView view, Article article, Issue iss, Set pageSet) {
        // The article argument is ignored.
        super(null, iss, pageSet);
        this.view = view;
    }

    @Override
    public void onConfirm() {
        CreatePageSetContextView view = this.view;
        CreatePageSetContextView.Listener listener = view.listener;
        // Opens the view's current issue rather than the one passed to the constructor, using the
        // page set stored in the action.
        final Issue iss = view.issue;
        final Set pageSet = (Set) pages;
        PageSetContextListener listener1 = (PageSetContextListener) listener;
        listener1.owner.dismiss();
        listener1.owner.openPages(null, pageSet, iss);
    }
}
