package app.bookcatalog;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.drm.model.License;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPurchaseProduct;

import books.access.BookAccessState;

import downloads.BookItem;

import app.common.Result;

import java.util.List;

import rx.Observable2;

import kotlintypes.Unit;

import functions.Function1;

/**
 * Book catalog source. Searches and lookups report through Observable2 streams; page fetches
 * report a Result through the callback.
 */
public interface BookRepository {

    Observable2<BookPagedResult> searchBooks(NewspaperFilter filter, String title, int index);
    Observable2<BookPagedResult> searchByTitle(String title, int size, String filter);
    /**
     * index selects the page; the Result, failure included, goes to the callback.
     */
    void fetchBooksPage(int index, Function1<? super Result<BookPagedResult>, Unit> callback);
    void reload();
    void clear();
    boolean hasPendingRequest();
    Result<BookPagedResult> getPagedResult();
    List<Book> getActiveBooks();
    Observable2<Book> refreshBook(Book book);

    boolean containsBook(BookItem item);

    Observable2<Unit> purchaseBook(BookPurchaseProduct product);

    Observable2<BookAccessState> getBookContent(Book book);

    Observable2<License> getLicense(Book book, boolean alwaysDownload);
}
