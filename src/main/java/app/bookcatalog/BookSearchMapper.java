/*
 * Maps an emitted list of books to a deferred Single built from a BackgroundTask holding the
 * repository, page index, title and filter. The list's contents are used only for a null check, so
 * it acts purely as a trigger, and the task runs when the returned Single is subscribed.
 */
package app.bookcatalog;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.common.BackgroundTask;

import io.reactivex.internal.operators.single.SingleFromCallable;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import io.reactivex.functions.Function;

public final class BookSearchMapper implements Function {
    public final DefaultBooksRepository owner;
    public final int index;
    public final String title;
    public final NewspaperFilter filter;

    @Override
    public final Object apply(Object obj) {
        DefaultBooksRepository owner = this.owner;
        int index = this.index;
        String title = this.title;
        NewspaperFilter newspaperFilter = this.filter;
        List books = (List)obj;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(newspaperFilter, "$newspaperFilter");
        Intrinsics.checkNotNullParameter(books, "it");
        BackgroundTask request = new BackgroundTask(owner, index, title, newspaperFilter);
        // SingleFromCallable calls the task on each subscription, so subscribing twice runs it
        // twice.
        return new SingleFromCallable<>(request);
    }

    public BookSearchMapper(DefaultBooksRepository owner, int index, String title, NewspaperFilter filter) {
        this.owner = owner;
        this.index = index;
        this.title = title;
        this.filter = filter;
    }

}
