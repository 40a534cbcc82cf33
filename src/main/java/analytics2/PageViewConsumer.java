/*
 * Sends a "pageview.preview" hit for each TrackerSession whose profile defines that pattern and
 * which has a sender, after filling in the issue tokens and {page}.
 */
package analytics2;

import app.article2.Issue;
import app.common.UiHelpers;
import io.reactivex.functions.Consumer;

public final class PageViewConsumer implements Consumer<TrackerSession> {
	public final int page;
	public final Issue issue;

	public PageViewConsumer(int page, Issue issue) {
		this.page = page;
		this.issue = issue;
	}

	@Override
	public final void accept(TrackerSession session) {
		int page = this.page;
		Issue issue = this.issue;

		String pattern = session.profile.getEventPattern("pageview.preview");
		if (pattern != null && session.sender != null) {
			session.addIssueParams(issue);
			// The page number goes in as decimal text, so page 3 fills {page} with "3".
			session.params.put("{page}", String.valueOf(page));
			String url = UiHelpers.replaceTokens(pattern, session.params);
			session.sender.send(url);
		}
	}
}
