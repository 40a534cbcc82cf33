/*
 * Stores the element's integer text as the item's issue number. When built with notifyOnChange, it
 * calls removeDownloadedFiles if the new number differs from the previous one.
 */
package app.library.parser;

import android.sax.EndTextElementListener;

public final class IssueIntSettingListener implements EndTextElementListener {
	public final MyLibraryItemDownloader parser;
	public final boolean notifyOnChange;

	public IssueIntSettingListener(MyLibraryItemDownloader parser, boolean notifyOnChange) {
		this.parser = parser;
		this.notifyOnChange = notifyOnChange;
	}

	@Override
	public final void end(String body) {
		final int previousIssueNumber = parser.libraryItem.issueNumber;
		parser.libraryItem.issueNumber = Integer.parseInt(body);
		if (notifyOnChange) {
			// the issue number has changed
			if (previousIssueNumber != parser.libraryItem.issueNumber) {
				parser.removeDownloadedFiles();
			}
		}
	}
}
