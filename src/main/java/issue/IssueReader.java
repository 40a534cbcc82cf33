/*
 * Holds a loaded issue's sections and a page index, and tracks a current position as a section
 * index plus an article index. Accessors index into the sections list.
 */
package issue;

import android.util.SparseArray;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;

public class IssueReader implements ReaderSource {
    public String issueString;
    public Service service;

    public String languageIso;

    public final List<IssueSection> sections = new ArrayList<>();
    public final SparseArray<PagePosition> sectionsById = new SparseArray<>();
    /** The pages by page number (sectionsById), as the issue load fills them. */
    public final SparseArray<PagePosition> pages = sectionsById;

    public int pageIndex = 0;
    public int sectionIndex = 0;

    public String jumpArticleKey;
    public final List<String> articleIds = new ArrayList<>();

    /**
     * An out-of-range or negative index for either the section or the article gives null after
     * printing the stack trace, instead of throwing.
     */
    public ArticleInfo getArticle(int sectionIndex, int ind)
    {
        try {
            IssueSection section2 = this.sections.get(sectionIndex);
            return section2.articles.get(ind);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Returns the last valid article index, not the count: 5 articles give 4, and an empty section
     * gives -1. A bad section index throws here, unlike in getArticle.
     */
    public int getPageCount(int sectionIndex)
    {
        return this.sections.get(sectionIndex).articles.size() - 1;
    }


    /**
     * pageIndex serves as the article index within the current section.
     */
    public ArticleInfo getCurrentArticle(){
        return this.getArticle(this.sectionIndex, this.pageIndex);
    }

    /**
     * Like getPageCount, this is the last valid index: 3 sections give 2, and none give -1.
     */
    public int getSectionCount()
    {
        return this.sections.size() - 1;
    }

}
