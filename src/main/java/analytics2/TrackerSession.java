/*
 * Pairs a profile with the UrlSender its type calls for and with a token map used to fill event
 * URL patterns.
 */
package analytics2;

import app.article2.Issue;
import e.OverlayItem;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public final class TrackerSession {
	public final HashMap<String, String> params = new HashMap<>();
	public final AnalyticProfile profile;
	public final UrlSender sender;

	public TrackerSession(AnalyticProfile profile) {
		this.profile = profile;
		// Type 1 gets an OverlayItem, type 2 a CookieUrlSender, and any other type no sender,
		// which makes every event consumer skip the session.
		switch (profile.type) {
		case 1:
			sender = new OverlayItem(profile);
			break;
		case 2:
			sender = new CookieUrlSender(profile);
			break;
		default:
			sender = null;
			break;
		}
		params.put("{trackerId}", profile.trackerID);
	}

	public final void addIssueParams(Issue issue) {
		if (issue != null) {
			params.put("{cid}", issue.getCid());
			// Dates become eight digits in yyyyMMdd form under the US locale, so the digits do not
			// depend on the device locale.
			params.put("{date}", new SimpleDateFormat("yyyyMMdd", Locale.US)
					.format(issue.getDate()));

		}
	}
}
