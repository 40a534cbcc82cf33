/*
 * Book thumbnail model for hub lists: it hands the adapter's download handler and reading-status
 * repository to the base item through its getters, and a click opens the book details screen in
 * place of the base click.
 */
package app.publications2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.bookcatalog.BookRepository;
import app.di.AppComponent4;
import app.issue.OpenBookHelper;
import app.navigation.BaseNavigator;
import app.catalog.issue.ThumbnailItem;

import com.evsanor.pressreader.android.core.catalog.books.model.Book;

import io.reactivex.disposables.CompositeDisposable;

public final class PublicationBookItem extends ThumbnailItem
{
    public final Book book;
    public final OpenBookHelper downloadHandler;
    public final BookRepository readingStatus;

    @Override
    public OpenBookHelper getOpenBookHelper() {
        return this.downloadHandler;
    }

    @Override
    public BookRepository getBookRepository() {
        return this.readingStatus;
    }

    /**
     * super.onClick is not called; the book travels in a Bundle, and the router is looked up from
     * the context passed in.
     */
    @Override
    public void onClick(final Context context, final View view, final boolean flag) {
        final Bundle bundle = new Bundle();
        bundle.putSerializable("BookDetailsViewController.Book", this.book);
        AppComponent4.getInstance().getNavigator().openBookDetails(BaseNavigator.RouterLookup.findRouter(context), bundle);
    }

    public PublicationBookItem(final PublicationAdapter publicationAdapter, final Book book, final CompositeDisposable compositeDisposable, final int width, final int height) {
        // The book itself is the base item, with an empty base URL and fixed defaults.
        super(book, compositeDisposable, "", width, height, false, false, false, null, 480);
        this.book = book;
        this.downloadHandler = publicationAdapter.downloadHandler;
        this.readingStatus = publicationAdapter.readingStatus;
    }
}
