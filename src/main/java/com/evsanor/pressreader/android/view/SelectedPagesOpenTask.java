package com.evsanor.pressreader.android.view;

import app.article.PageSetContextListener;

import app.article2.Article;

import app.social.Issue;

import java.util.Set;

import commands.ItemAction;

/**
 * Opens the selected page set of the view's issue.
 */
public class SelectedPagesOpenTask extends ItemAction {

    public final CreatePageSetContextView view;

    public SelectedPagesOpenTask(CreatePageSetContextView view, Article article, Issue iss, Set pageSet) {
        // The article argument is ignored.
        super(null, iss, pageSet);
        this.view = view;
    }

    @Override
    public void execute() {
        CreatePageSetContextView view = this.view;
        CreatePageSetContextView.Listener listener = view.listener;
        // Opens the view's page set rather than the one passed to the constructor, using the
        // page set stored in the action.
        final Issue iss = view.pageSet;
        final Set pageSet = (Set) pages;
        PageSetContextListener listener1 = (PageSetContextListener) listener;
        listener1.owner.dismiss();
        listener1.owner.saveToCollection(null, pageSet, iss);
    }
}
