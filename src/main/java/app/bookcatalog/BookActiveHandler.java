/*
 * Handles one of two book-repository callbacks, chosen by kind. With 0 it turns an error into a
 * failed featured result. With any other kind it stores the active book list on the repository and
 * copies each book not yet in My Library into both the library database and the in-memory library.
 */
package app.bookcatalog;

import app.di.AppComponent4;

import app.common.Result;

import downloads.BookItem;

import app.mylibrary.db.MyLibraryItemDbAdapter;

import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

public final class BookActiveHandler implements Consumer {

    public final int kind;
    public final DefaultBooksRepository owner;

    @Override
    public final void accept(Object obj) {
        DefaultBooksRepository owner;
        switch (this.kind) {
            default : {
                owner = this.owner;
                List activeBooks = (List) obj;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.featuredBooks = activeBooks;
                Intrinsics.checkNotNullExpressionValue(activeBooks, "activeBooks");
                Iterator it;
                it = activeBooks.iterator();
                while (true) {

                    if (it.hasNext()) {
                        final Book book = (Book) it.next();

                        final String cid = book.getCid();
                        // A book counts as present when any library item shares its cid, so a
                        // repeated list adds nothing twice; the lookup result is cast to
                        // ArrayList.
                        if (!((ArrayList) AppComponent4.getInstance().getMyLibrary().getItemsByCid(cid)).isEmpty()) {
                            continue;
                        }

                        final MyLibraryItem bookItem = new BookItem(book, null);
                        // The database insert runs first so the new item carries its storage id
                        // when it joins the in-memory library.
                        bookItem.storageId = MyLibraryItemDbAdapter.insertItem(bookItem);
                        AppComponent4.getInstance().getMyLibrary().addItem(bookItem);
                    } else {
                        break;
                    }
                }
                break;
            }
            case 0: {
                owner = this.owner;
                Throwable throwable = (Throwable) obj;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Result<BookPagedResult> lastFeaturedResult = owner.featuredResult;
                String message = throwable.getMessage();
                // Keeps the previous value and sticky flag but marks the failure as not retryable;
                // a throwable with no message gives an empty message string.
                owner.featuredResult = lastFeaturedResult.failure(message == null ? "" : message, false, lastFeaturedResult.valueOrNull(), lastFeaturedResult.getSticky());
            }
        }
    }

    public BookActiveHandler(DefaultBooksRepository books, int kind) {
        this.kind = kind;
        this.owner = books;
    }
}
