package app.bookcatalog;

import singles.ErrorSource;
import singles.Just;

import runtime.Checks;

import app.common.Result;

import books.access.BookAccessState;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.drm.model.License;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPurchaseProduct;

import downloads.BookItem;

import java.util.List;

import reactive.Observable2;

import basics.Unit;

import collections.EmptyList;

import internals.RxFunctions;

import functions.Function1;

/**
 * Repository used when books are unavailable: queries return empty pages, actions needing the
 * service fail with "Not supported.", and state methods do nothing.
 */
public final class EmptyBooksRepository implements BookRepository {
    /**
     * Always Idle, since fetchBooksPage never loads.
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
    public Observable2<BookAccessState> getBookContent(Book book) {
        Checks.requireParameter(book, "book");
        Observable2 error = Observable2.error(new Exception("Not supported."));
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
    public Observable2<Unit> purchaseBook(BookPurchaseProduct bookPurchaseProduct) {
        Checks.requireParameter(bookPurchaseProduct, "bookPurchaseProduct");
        Observable2 error = Observable2.error(new Exception("Not supported."));
        return error;
    }

    @Override
    public Observable2<BookPagedResult> searchByTitle(String queryStr, int index, String contentId) {
        Checks.requireParameter(queryStr, "query");
        // Same empty page that DefaultBooksRepository returns for a non-book filter.
        return new Just<>(new BookPagedResult(null, null, null, 7, null));
    }

    @Override
    public Observable2<BookPagedResult> searchBooks(NewspaperFilter filter, String queryStr, int index) {
        return new Just<>(new BookPagedResult(null, null, null, 7, null));
    }

    @Override
    public void fetchBooksPage(int index, Function1<? super Result<BookPagedResult>, Unit> callback) {
    }

    @Override
    public Observable2<License> getLicense(Book book, boolean isSample) {
        Exception error = new Exception("Not supported.");
        return new ErrorSource<>(new RxFunctions.JustValue<>(error), 0);
    }

    @Override
    public Observable2<Book> refreshBook(Book book) {
        Exception error = new Exception("Not supported.");
        return new ErrorSource<>(new RxFunctions.JustValue<>(error), 0);
    }
}
