/*
 * Adapts the books carousel's selection callback to a Kotlin function, passing each selected book
 * to it; item range changes are ignored.
 */
package app.publications.handlers;

import com.evsanor.pressreader.android.core.catalog.books.model.Book;

import carousels.BooksAdapter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BookSelectionAdapter implements BooksAdapter.BookSelectionListener {
    public final Function1<Book, Unit> onBookSelected;

    public BookSelectionAdapter(Function1<? super Book, Unit> function1) {
        // The unchecked cast only narrows the wildcard type, and the function is invoked only with
        // a Book below.
        this.onBookSelected = (Function1<Book, Unit>) function1;
    }

    @Override
    public void onBookSelected(Book book) {
        // A null book throws before the function is called.
        Intrinsics.checkNotNullParameter(book, "book");
        this.onBookSelected.invoke(book);
    }

    @Override
    public void onItemRangeChanged(int start, int end) {
    }
}
