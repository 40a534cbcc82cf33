package app.library.parser;

import android.sax.EndTextElementListener;

/**
 * Parses the element which contains the encryption type of the issue
 */
public class IssueEncryptionListener implements EndTextElementListener {
	public final QueuedIssue issue;

	public IssueEncryptionListener(QueuedIssue issue) {
		this.issue = issue;
	}

	@Override
	public void end(String body) {
		// Integer.valueOf throws NumberFormatException on empty or non-numeric text.
		issue.state = Integer.valueOf(body);
	}
}
