/*
 * Callable that loads an issue's article layout once and caches it on the item, reloading only
 * when forced. It also sets pageCount from the loaded pages, or to 0 when the load returns null,
 * and returns the layout, which may be null.
 */
package app.library.parser;

import app.article2.IssueLayout;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.util.concurrent.Callable;

public final class ContentInfoLoader implements Callable {

    public final QueuedIssue item;
    public final boolean forceRefresh;

    public ContentInfoLoader(QueuedIssue queuedIssue, boolean forceRefresh) {
        item = queuedIssue;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final Object call() {
        MyLibraryItem myLibraryItem = this.item;
        boolean refresh = this.forceRefresh;
        if (myLibraryItem.articles == null || refresh) {
            myLibraryItem.articles = IssueLayout.load(myLibraryItem);
            myLibraryItem.pageCount = myLibraryItem.articles != null ? myLibraryItem.articles.getPages().size() : 0;
        }
        return myLibraryItem.articles;
    }
}
