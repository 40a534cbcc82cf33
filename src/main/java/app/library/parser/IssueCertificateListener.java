package app.library.parser;

import android.sax.EndTextElementListener;

/**
 * Parses the element which contains the certificate for the issue
 */
public class IssueCertificateListener implements EndTextElementListener {
	public final QueuedIssue issue;

	public IssueCertificateListener(QueuedIssue issue) {
		this.issue = issue;
	}

	@Override
	public void end(String body) {
		// The element text is stored as is, with no trimming or decoding.
		issue.preview = body;
	}
}
