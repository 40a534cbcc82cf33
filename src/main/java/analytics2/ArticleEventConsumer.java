/*
 * Sends an article analytics hit for each TrackerSession it receives. Kind 0 uses the profile's
 * "article.preview" pattern, and any other kind uses "article.detailed". As a Predicate, it passes
 * only CatalogRef values whose catalog is this same article object.
 */
package analytics2;

import app.article2.Article;
import app.common.UiHelpers;
import app.events2.CatalogRef;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

public final class ArticleEventConsumer implements Consumer<TrackerSession>, Predicate<CatalogRef>  {
	public final int kind;
	public final Article article;

	@Override
	public final void accept(TrackerSession session) {
		if (kind == 0) {
			Article article = this.article;
			String pattern = session.profile.getEventPattern("article.preview");
			// Nothing is sent when the profile lacks the pattern or the session has no sender,
			// which is the case for profile types other than 1 and 2.
			if (pattern != null && session.sender != null) {
				// The tokens go into the session's shared params map, so values from earlier
				// events stay there. A null issue leaves any previous {cid} and {date} in place.
				session.addIssueParams(article.issue);
				session.params.put("{articleId}", article.getName());
				String url = UiHelpers.replaceTokens(pattern, session.params);
				session.sender.send(url);
			}
			return;
		}

		Article article = this.article;
		String pattern = session.profile.getEventPattern("article.detailed");
		if (pattern != null && session.sender != null) {
			session.addIssueParams(article.issue);
			session.params.put("{articleId}", article.getName());
			String url = UiHelpers.replaceTokens(pattern, session.params);
			session.sender.send(url);
		}
	}

	@Override
	public final boolean test(CatalogRef ref) {
		// This compares by identity, not with equals.
		return ref.catalog == article;
	}

	public ArticleEventConsumer(Article article, int kind) {
		this.kind = kind;
		this.article = article;
	}
}
