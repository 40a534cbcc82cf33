/*
 * Sends an issue analytics hit for each TrackerSession. Kind 0 uses the profile's "issue.open"
 * pattern, and every other kind uses "issue.download", after the issue's {cid} and {date} are
 * added to the session params. Sessions whose profile lacks the pattern, or which have no sender,
 * are skipped.
 */
package analytics2;

import app.article2.Issue;
import app.common.UiHelpers;
import io.reactivex.functions.Consumer;

public final class IssueEventConsumer implements Consumer<TrackerSession> {
	public final int kind;
	public final Issue issue;

	public IssueEventConsumer(Issue issue, int kind) {
		this.kind = kind;
		this.issue = issue;
	}

	@Override
	public final void accept(TrackerSession session) {
		switch (kind) {
		case 0: {
			String pattern = session.profile.getEventPattern("issue.open");
			if (pattern != null && session.sender != null) {
				session.addIssueParams(issue);
				String url = UiHelpers.replaceTokens(pattern, session.params);
				session.sender.send(url);
			}
			break;
		}

		default: {
			String pattern = session.profile.getEventPattern("issue.download");
			if (pattern != null && session.sender != null) {
				session.addIssueParams(issue);
				String url = UiHelpers.replaceTokens(pattern, session.params);
				session.sender.send(url);
			}
			break;
		}
		}
	}
}
