package app.article2;

import java.util.List;
import java.util.Map;
import java.util.Set;

import app.social.Issue;
import app.social.Category;
import io.reactivex.functions.Function;

/**
 * Gives each page set (issue) the collections a batch lookup found for it, keyed by the page set's
 * id; page sets the answer does not name keep what they had.
 */
public final class IssueCollectionsMapper implements Function<Map<String, Set<Category>>, List<Issue>> {
    public final List<Issue> issues;
    public final int kind;

    public IssueCollectionsMapper(List<Issue> issues, int kind) {
        this.issues = issues;
        this.kind = kind;
    }

    @Override
    public List<Issue> apply(Map<String, Set<Category>> collectionsById) {
        for (Issue issue : issues) {
            Set<Category> collections = collectionsById.get(issue.id);
            if (collections != null) {
                issue.setArticles(collections);
            }
        }
        return issues;
    }
}
