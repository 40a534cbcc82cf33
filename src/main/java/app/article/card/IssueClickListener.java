/*
 * Handles a tap on an issue's context menu button. It wraps the page set summary in an Issue with
 * the holder's service, which is read at click time, and passes the button as the anchor.
 */
package app.article.card;

import android.view.View;

import app.feed.FlowBlockListener;
import app.pages.PageSetSummary;
import app.social.Issue;

public class IssueClickListener implements View.OnClickListener {
    public final IssueHolder holder;
    public final FlowBlockListener listener;
    public final PageSetSummary issue;

    public IssueClickListener(IssueHolder holder, FlowBlockListener listener, PageSetSummary issue) {
        this.holder = holder;
        this.listener = listener;
        this.issue = issue;
    }

    @Override
    public void onClick(View v) {
        Issue issueObject = new Issue(issue, holder.service);
        listener.onBlockClick(issueObject, holder.contextMenuButton);
    }
}
