package app.library.parser;

import android.sax.EndTextElementListener;

/**
 * Parses the element which denotes that the smartflow should be disabled for the issue
 */
public class IssueSmartflowFlagListener implements EndTextElementListener {
	public final QueuedIssue issue;

	public IssueSmartflowFlagListener(QueuedIssue issue) {
		this.issue = issue;
	}

	@Override
	public void end(String body) {
		// Only the exact text "1" gives true; any other text, including empty, gives false.
		issue.isStarred = "1".equals(body);
	}
}
