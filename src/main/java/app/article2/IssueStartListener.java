/*
 * On an issue element's start, builds an Issue from the ID, title, language and version attributes
 * and stores it as the library item's cached issue, but only if the item has no issue id yet.
 */
package app.article2;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import org.xml.sax.Attributes;

public class IssueStartListener implements StartElementListener {

	public final IssueLayout parent;

	public IssueStartListener(IssueLayout parent) {
		this.parent = parent;
	}
	
	@Override
	public void start(Attributes attribs) {
		String issueId = attribs.getValue("ID");
		String issueTitle = attribs.getValue("title");
		String languageCode = attribs.getValue("language");
		// A missing or non-numeric version throws, even when no issue is built.
		int version = Integer.parseInt(attribs.getValue("version"));
		
		if (parent.libraryItem.getIssueId() == null) {
			MyLibraryItem libraryItem = parent.libraryItem;
			Issue issue = new Issue(issueId, issueTitle);
			issue.languageCode = languageCode;
			issue.version = version;
			libraryItem.cachedIssueId = issue;
		}
	}
}
