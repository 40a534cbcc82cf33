/*
 * A named section whose article list is a new copy of the list passed in, so later changes to that
 * list don't reach the section.
 */
package issue;

import java.util.ArrayList;
import java.util.List;

public final class IssueSection {
    public final String name;
    public final List<ArticleInfo> articles = new ArrayList<>();

    public IssueSection(String name, List<ArticleInfo> list) {
        this.name = name;
        articles.addAll(list);
    }
}
