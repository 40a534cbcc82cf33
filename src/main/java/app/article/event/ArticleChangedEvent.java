/*
 * Immutable value that pairs an article with the reason it changed, compared field by field so
 * equal pairs count as the same event.
 */
package app.article.event;

import kotlin.jvm.internal.Intrinsics;

import issue.ArticleInfo;

public final class ArticleChangedEvent {

    public final ArticleInfo article;
    public final SectionChangeReason reason;

    public ArticleChangedEvent(ArticleInfo article, SectionChangeReason reason) {
        // Only the article is null-checked; reason is stored as given.
        Intrinsics.checkNotNullParameter(article, "article");
        this.article = article;
        this.reason = reason;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ArticleChangedEvent)) {
            return false;
        } else {
            ArticleChangedEvent event = (ArticleChangedEvent) other;
            // Intrinsics.areEqual accepts nulls on either side before falling back to equals.
            if (!Intrinsics.areEqual(this.article, event.article)) {
                return false;
            } else {
                if (!Intrinsics.areEqual(this.reason, event.reason)) {
                    return false;
                }
            }

            return true;
        }
    }

    @Override
    public int hashCode() {
        int result = this.article.hashCode();
        // Standard 31-multiplier combination of the two field hashes, covering the same fields
        // equals compares.
        return ((result * 31) + this.reason.hashCode());
    }

    @Override
    public String toString() {
        return "ArticleChangedEvent(article=" + this.article + ", reason=" + this.reason + ')';
    }
}
