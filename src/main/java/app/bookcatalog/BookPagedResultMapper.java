/*
 * Decides, for a cached page of books, whether to serve the cache or the network. A page with any
 * items is returned in a ready Single. An empty page calls the request function with the stored
 * index, title and filter, and its successful result passes through a kind-0 BookResultHandler
 * before reaching the subscriber.
 */
package app.bookcatalog;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.internal.operators.single.SingleJust;

import io.reactivex.Single;

import kotlin.jvm.functions.Function3;

import io.reactivex.functions.Function;

public final class BookPagedResultMapper implements Function {
    /**
     * Invoked as request(index, title, filter) and must return a Single, or the cast fails.
     */
    public final Function3 request;
    public final int index;
    public final String title;
    public final NewspaperFilter filter;
    public final DefaultBooksRepository owner;

    @Override
    public final Object apply(Object obj) {
        Function3 request = this.request;
        int index = this.index;
        String title = this.title;
        NewspaperFilter newspaperFilter = this.filter;
        DefaultBooksRepository owner = this.owner;
        BookPagedResult bookPagedResult = (BookPagedResult)obj;
        Intrinsics.checkNotNullParameter(request, "$request");
        Intrinsics.checkNotNullParameter(newspaperFilter, "$newspaperFilter");
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(bookPagedResult, "cachedBookPagedResult");
        return !bookPagedResult.getItems().isEmpty() ?
                new SingleJust<>(bookPagedResult) :
                ((Single)request.invoke(index, title, newspaperFilter)).doOnSuccess(new BookResultHandler(owner, index, title, newspaperFilter));
    }

    public BookPagedResultMapper(Function3 request, int index, String title, NewspaperFilter filter, DefaultBooksRepository owner) {
        this.request = request;
        this.index = index;
        this.title = title;
        this.filter = filter;
        this.owner = owner;
    }
}
