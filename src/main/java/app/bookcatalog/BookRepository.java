/*
 * Contract for the book catalog: paged search and fetching, the cached paged result and active
 * book list, and per-book refresh, purchase, content and license operations. Most calls return an
 * RxJava Single, while fetchBooksPage reports through a callback that receives a Result.
 */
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

import io.reactivex.Single;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public interface BookRepository {

    /**
     * Parameter order differs from searchByTitle: filter, title, then page index.
     */
    Single<BookPagedResult> searchBooks(NewspaperFilter filter, String title, int index);
    Single<BookPagedResult> searchByTitle(String title, int size, String filter);
    void fetchBooksPage(int index, Function1<? super Result<BookPagedResult>, Unit> callback);
    void reload();
    void clear();
    boolean hasPendingRequest();
    Result<BookPagedResult> getPagedResult();
    List<Book> getActiveBooks();
    Single<Book> refreshBook(Book book);

    boolean containsBook(BookItem item);

    Single<Unit> purchaseBook(BookPurchaseProduct product);

    Single<BookAccessState> getBookContent(Book book);

    Single<License> getLicense(Book book, boolean alwaysDownload);
}
