package app.library.parser;

import android.sax.EndTextElementListener;

/**
 * Parses the element which contains the issue's language
 */
public class IssueTrimmedTextListener implements EndTextElementListener {
	public final QueuedIssue issue;

	public IssueTrimmedTextListener(QueuedIssue issue) {
		this.issue = issue;
	}

	@Override
	public void end(String body) {
		// Strips every whitespace character, not just the ends: " e n " becomes "en".
		issue.defaultTitle = body.replaceAll("\\s", "");
	}
}
