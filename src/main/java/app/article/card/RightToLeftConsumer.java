/*
 * Success path for loading issue details. It reads the Newspaper.IsRightToLeft boolean from the
 * JSON response and binds the issue with that direction. A response missing either key throws
 * inside accept instead of falling back to left-to-right.
 */
package app.article.card;

import com.google.gson.JsonElement;

import app.feed.FlowBlockListener;
import app.reading2.PageSelector;
import io.reactivex.functions.Consumer;
import app.pages.PageSetSummary;

public class RightToLeftConsumer implements Consumer {
    public final IssueHolder result;
    public final PageSetSummary source;
    public final FlowBlockListener listener;
    public final PageSelector selector;

    public RightToLeftConsumer(IssueHolder result, PageSetSummary source, FlowBlockListener listener, PageSelector selector) {
        this.result = result;
        this.source = source;
        this.listener = listener;
        this.selector = selector;
    }

    @Override
    public void accept(Object obj) throws Exception {
        boolean asBoolean = ((JsonElement) obj).getAsJsonObject().get("Newspaper").getAsJsonObject().get("IsRightToLeft").getAsBoolean();
        this.result.bindIssue(this.source, asBoolean, this.listener, this.selector);
    }
}
