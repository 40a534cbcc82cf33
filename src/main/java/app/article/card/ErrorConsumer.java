/*
 * Error path for loading issue details. It prints the throwable's stack trace, then binds the
 * issue anyway with the right-to-left flag set to false, so a failed lookup still shows the issue
 * in left-to-right order.
 */
package app.article.card;

import app.feed.FlowBlockListener;
import app.reading2.PageSelector;
import io.reactivex.functions.Consumer;
import app.pages.PageSetSummary;

public class ErrorConsumer implements Consumer {
    public final IssueHolder result;
    public final PageSetSummary source;
    public final FlowBlockListener listener;
    public final PageSelector selector;

    public ErrorConsumer(IssueHolder result, PageSetSummary source, FlowBlockListener listener, PageSelector selector) {
        this.result = result;
        this.source = source;
        this.listener = listener;
        this.selector = selector;
    }

    @Override
    public void accept(Object obj) throws Exception {
        ((Throwable) obj).printStackTrace();
        this.result.bindIssue(this.source, false, this.listener, this.selector);
    }
}
