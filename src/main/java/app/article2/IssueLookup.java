/*
 * Resolves an article by UUID within the section of a given article, using the UUID's string form
 * as the articleMap key; a null article or id gives null, and a null section throws.
 */
package app.article2;

import java.util.Objects;
import java.util.UUID;

public class IssueLookup {

    public final Article issueLayout;
    public final UUID issueId;
    public PageRect layoutRect;

    public IssueLookup(Article issueLayout, UUID issueId) {
        this.issueLayout = issueLayout;
        this.issueId = issueId;
    }

    public Article getIssue() {
        if (issueLayout == null) {
            return null;
        }
        IssueLayout layout = issueLayout.section;
        Objects.requireNonNull(layout);
        return issueId != null ? layout.articleMap.get(String.valueOf(issueId)) : null;
    }
}
