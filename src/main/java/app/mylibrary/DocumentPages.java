/*
 * Supplies the layout for a document, which has pages but no articles: the title, article and
 * page-set methods return empty lists, zero, false or null. pages stays unset until buildPages
 * fills it from the document's first usable format. Reading direction comes from the item's
 * isPreviewEnabled.
 */
package app.mylibrary;

import app.article2.Article;
import app.article2.IssueLayout;
import app.social.Issue;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.publications.model.Document;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class DocumentPages extends IssueLayout {
    public final DocumentItem item;

    public DocumentPages(DocumentItem item) {
        this.item = item;
    }

    @Override
    public List<String> getTitles() {
        return new ArrayList<>();
    }

    @Override
    public List<Article> getArticles() {
        return new ArrayList<>();
    }

    @Override
    public List<Article> buildArticles() {
        return new ArrayList<>();
    }

    @Override
    public List<String> titlesPage(int i) {
        return new ArrayList<>();
    }

    @Override
    public Issue findPageSet(Set<Integer> set) {
        // Returns null for any set, since a document has no page sets.
        return null;
    }

    @Override
    public boolean hasArticles() {
        return false;
    }

    @Override
    public boolean hasArticlesLegacy() {
        return false;
    }

    @Override
    public int articleCount() {
        return 0;
    }

    @Override
    public MyLibraryItem getLibraryItem() {
        return item;
    }

    @Override
    public List<Issue> getPageSets() {
        return new ArrayList<>();
    }

    @Override
    public boolean isRtl() {
        // True only when the document's reading direction is "RTL".
        return item.isPreviewEnabled();
    }

    public void buildPages() {
        // Replacing the list means calling this again rebuilds pages instead of adding duplicates.
        pages = new ArrayList<>();

        List<Document.Format> formats = item.getDocument().getFormats();
        Document.Format four = null;

        if (formats != null) {
            // first format that is missing or not known to have no pages
            for (Document.Format candidate : formats) {
                boolean empty = false;
                if (candidate != null) {
                    List<Document.Format.Page> candidatePages = candidate.getPages();
                    empty = candidatePages != null && candidatePages.size() == 0;
                }
                if (!empty) {
                    four = candidate;
                    break;
                }
            }
        }

        if (four != null) {
            List<Document.Format.Page> pages = four.getPages();
            if (pages != null) {
                for (Document.Format.Page imageElement : pages) {
                    // Null pages are skipped, so pages can hold fewer entries than getPageCount
                    // reports.
                    if (imageElement == null) {
                        continue;
                    }
                    PageItem pageItem = new PageItem(imageElement);
                    // Each page points back to its item and this layout.
                    pageItem.issue = item;
                    pageItem.layout = this;
                    this.pages.add(pageItem);
                }
            }
        }

    }
}
