/*
 * Action that dismisses the owner of the view's PageSetContextListener and passes the issue's own
 * page numbers and the issue to its saveToCollection; the article and page set given to the
 * constructor are not kept, and the listener must be a PageSetContextListener.
 */
package com.evsanor.pressreader.android.view;

import app.article.PageSetContextListener;

import app.article2.Article;

import app.social.Issue;

import java.util.Set;

import commands.ItemAction;

/**
 * Opens the associated issue with its own pages.
 */
public class IssueOpenTask extends ItemAction {

    public final CreatePageSetContextView view;

    public IssueOpenTask(CreatePageSetContextView view, Article article, Issue issue, Set pageSet) {
        super(null, issue, null);
        this.view = view;
    }

    @Override
    public void execute() {
        CreatePageSetContextView.Listener listener = view.listener;
        Issue iss = (Issue) issue;
        PageSetContextListener listener1 = (PageSetContextListener) listener;
        listener1.owner.dismiss();
        listener1.owner.saveToCollection(null, iss.pageNumbers, iss);
    }

}
