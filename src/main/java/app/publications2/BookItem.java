/*
 * Wraps one book as a catalog thumbnail whose taps go back to the owning BooksAdapter's listener,
 * and which serves that adapter's book repository and open-book helper to its base class.
 */
package app.publications2;

import android.content.Context;
import android.view.View;

import com.evsanor.pressreader.android.core.catalog.books.model.Book;

import app.bookcatalog.BookRepository;
import app.issue.OpenBookHelper;
import app.catalog.issue.ThumbnailItem;
import books.BooksAdapter;

/**
 * Thumbnail for one book inside a BooksAdapter; helpers are taken from that adapter once
 * at construction.
 */
public final class BookItem extends ThumbnailItem {
    public final Book book;
    public final BooksAdapter parent;
    public final OpenBookHelper image;
    public final BookRepository action;

    public BookItem(BooksAdapter controller, Book book, io.reactivex.disposables.CompositeDisposable compositeDisposable, int i, int i2) {
        super(book, compositeDisposable, "", i, i2, false, false, false, null, 480);
        this.parent = controller;
        this.book = book;
        this.image = controller.openBookHelper;
        this.action = controller.booksRepository;
    }

    /**
     * Returns the repository captured in the constructor, so a later change to the adapter's field
     * is not seen here.
     */
    @Override // items.ThumbnailItem
    public BookRepository getBookRepository() {
        return this.action;
    }

    @Override // items.ThumbnailItem
    public OpenBookHelper getOpenBookHelper() {
        return this.image;
    }

    @Override // items.ThumbnailItem
    public void onClick(Context context, View view, boolean isLongPress) {
        // Taps and long presses are treated alike; the listener is read from the adapter at click
        // time.
        this.parent.listener.onBookSelected(this.book);
    }
}
