/*
 * Implements BookRepository with no backend: availability and membership checks answer false, book
 * lists are empty, both searches return one empty page, clear, reload and fetchBooksPage do
 * nothing, and content, purchase, license and refresh requests fail through their Single with "Not
 * supported.".
 */
package app.bookcatalog;

import io.reactivex.internal.operators.single.SingleJust;

import kotlin.jvm.internal.Intrinsics;

import app.common.Result;

import books.access.BookAccessState;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.drm.model.License;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPurchaseProduct;

import downloads.BookItem;

import java.util.List;

import io.reactivex.Single;

import kotlin.Unit;

import kotlin.collections.EmptyList;

import io.reactivex.internal.functions.Functions;

import kotlin.jvm.functions.Function1;

public final class EmptyBooksRepository implements BookRepository {
    /**
     * Starts Idle and nothing in this class changes it, so getPagedResult keeps returning that
     * same Idle instance.
     */
    public Result<BookPagedResult> result = new Result.Idle<>();

    @Override
    public void clear() {
    }

    @Override
    public boolean containsBook(BookItem finishedBook) {
        return false;
    }

    @Override
    public boolean hasPendingRequest() {
        return false;
    }

    @Override
    public List<Book> getActiveBooks() {
        return EmptyList.INSTANCE;
    }

    @Override
    public Single<BookAccessState> getBookContent(Book book) {
        // Only a null book throws, from this check; otherwise the failure comes through the
        // returned Single.
        Intrinsics.checkNotNullParameter(book, "book");
        Single error = Single.error(new Exception("Not supported."));
        return error;
    }

    @Override
    public Result<BookPagedResult> getPagedResult() {
        return result;
    }

    @Override
    public void reload() {
    }

    @Override
    public Single<Unit> purchaseBook(BookPurchaseProduct bookPurchaseProduct) {
        Intrinsics.checkNotNullParameter(bookPurchaseProduct, "bookPurchaseProduct");
        Single error = Single.error(new Exception("Not supported."));
        return error;
    }

    @Override
    public Single<BookPagedResult> searchByTitle(String queryStr, int index, String contentId) {
        // The null check still runs for the query even though the empty page does not depend on
        // it.
        Intrinsics.checkNotNullParameter(queryStr, "query");
        return new SingleJust<>(new BookPagedResult(null, null, null));
    }

    @Override
    public Single<BookPagedResult> searchBooks(NewspaperFilter filter, String queryStr, int index) {
        return new SingleJust<>(new BookPagedResult(null, null, null));
    }

    @Override
    public void fetchBooksPage(int index, Function1<? super Result<BookPagedResult>, Unit> callback) {
    }

    @Override
    public Single<License> getLicense(Book book, boolean isSample) {
        Exception error = new Exception("Not supported.");
        return Single.error(error);
    }

    @Override
    public Single<Book> refreshBook(Book book) {
        Exception error = new Exception("Not supported.");
        return Single.error(error);
    }
}
