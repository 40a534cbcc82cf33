package app.actions2;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

/**
 * Identifies an article source, either a library item or a bare title; the no-argument constructor
 * leaves both null.
 */
public class ArticleRef {

    public MyLibraryItem bundle;
    public String title;

    public ArticleRef() {
    }

    public ArticleRef(MyLibraryItem item) {
        this.bundle = item;
    }

    public ArticleRef(String title) {
        this.title = title;
    }
}
