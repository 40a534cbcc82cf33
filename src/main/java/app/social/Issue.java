/*
 * Describes a publication issue together with its page numbers and the saved articles it covers.
 * An Issue can be made from a page-set summary, from an id alone, or from JSON carrying an id, an
 * issue name and page numbers. equals treats two issues as equal when their issue names match and
 * their page-number sets are the same.
 */
package app.social;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.pages.PageSetSummary;

public class Issue {

    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("d MMM yyyy", Locale.US);
    public String id;
    public String name;
    public String issueName;
    public Set<Category> articles;
    public Set<String> articleIds;
    public Set<Integer> pageNumbers;
    public List<PageMeta> pages;
    public Service service;
    public Date date;

    /**
     * Set equality by size plus containsAll: {1,2,3} against {3,2,1} is true, {1,2} against
     * {1,2,3} is false. Throws if this issue's pageNumbers is null.
     */
    public boolean hasSamePages(Set<Integer> pages) {
        return pageNumbers.size() == pages.size() && pages.containsAll(pageNumbers);
    }

    /**
     * articleIds mirrors the ids of the given categories; duplicate ids collapse into one entry in
     * the HashSet.
     */
    public void setArticles(Set<Category> articles) {
        this.articles = articles;
        articleIds = new HashSet<>(this.articles.size());
        for (Category category : this.articles) {
            articleIds.add(category.id);
        }
    }

    @Override
    public boolean equals(Object o) {
        if ((o instanceof Issue)) {
            Issue that = (Issue) o;
            // The other issue's issueName must be non-null, and both page sets must be non-null
            // for a match.
            return that.issueName.equals(this.issueName) && this.pageNumbers != null && that.pageNumbers != null && hasSamePages(that.pageNumbers);
        }
        return false;
    }

    public Issue(PageSetSummary source, Service service) {
        this.id = source.id;
        this.name = source.name;
        // Raw casts assign the summary's collections without checking their element types.
        this.pageNumbers = (Set) source.pageNumbers;
        this.pages = (List) source.pages;
        this.service = service;
    }

    public Issue(String id, Service service) {
        this.id = id;
        this.service = service;
    }

    public Issue(JsonElement issue) {
        final JsonObject issueJsonObj = issue.getAsJsonObject();
        id = issueJsonObj.get("id").getAsString();
        issueName = issueJsonObj.get("issue").getAsString();

        final JsonArray jsonPages = issueJsonObj.get("pages").getAsJsonArray();
        // An empty pages array leaves pageNumbers null rather than empty, so equals returns false
        // for such an issue.
        if (jsonPages.size() > 0) {
            pageNumbers = new HashSet<>();
            for (int i = 0; i < jsonPages.size(); i++) {
                pageNumbers.add(jsonPages.get(i).getAsInt());
            }
        }
    }
}
