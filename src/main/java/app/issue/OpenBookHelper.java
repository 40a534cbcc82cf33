/*
 * Opens a book from the book repository, records it in the local library with its license, and
 * reports failures to the user. openBook chains the book content through several mappers that
 * reuse or fetch a license and then update or insert the BookItem. startOpen runs that chain on
 * the io scheduler with a progress indicator and sends the result to an EventDispatcher or the
 * error to OpenBookErrorHandler. removeSample and applyLicense change stored library items
 * directly.
 */
package app.issue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import app.bookcatalog.BookRepository;
import bus.EventBus;
import app.catalog.mapping.BranchingMapper;
import app.di.AppComponent4;
import app.dispatch.EventDispatcher;
import app.events2.LibraryItemEvent;
import app.gallery.ContactPresenter;
import app.home2.BookPurchasePopup;
import app.mylibrary.db.MyLibraryItemDbAdapter;
import app.progress.ProgressTransformer;

import kotlin.jvm.internal.Intrinsics;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.catalog.books.drm.model.License;
import com.evsanor.pressreader.android.core.catalog.books.drm.model.Links;
import com.evsanor.pressreader.android.core.catalog.books.exception.PaidBookException;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import downloads.BookItem;

import java.util.Iterator;

import io.reactivex.schedulers.Schedulers;

import androidx.appcompat.view.ContextThemeWrapper;

import io.reactivex.Single;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.internal.observers.ConsumerSingleObserver;

public final class OpenBookHelper {
    public final BookRepository booksRepository;

    public OpenBookHelper(BookRepository booksRepository) {
        this.booksRepository = booksRepository;
    }

    /**
     * Result of openBook: the library item the book was stored in and the license applied to it.
     */
    public static final class OpenBookDetails {
        public final BookItem myLibraryBookItem;
        public final License license;

        public OpenBookDetails(BookItem myLibraryBookItem, License license) {
            this.myLibraryBookItem = myLibraryBookItem;
            this.license = license;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof OpenBookDetails)) return false;
            OpenBookDetails details = (OpenBookDetails) other;
            // Kotlin's areEqual compares with equals and treats two nulls as equal.
            if (!Intrinsics.areEqual(myLibraryBookItem, details.myLibraryBookItem)) return false;
            if (!Intrinsics.areEqual(license, details.license)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Computed as the item hash times 31 plus the license hash; both fields must be
            // non-null here.
            int result = myLibraryBookItem.hashCode() * 31;
            result = result + license.hashCode();
            return result;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("OpenBookDetails(myLibraryBookItem=");
            sb.append(myLibraryBookItem);
            sb.append(", license=");
            sb.append(license);
            sb.append(')');
            return sb.toString();
        }
    }

    /**
     * Only a favorite item is reset: download cancelled, files cleared, flags zeroed and saved,
     * isFavorite cleared and saved, then SAMPLE_REMOVED posted; a book absent from the library or
     * not favorite is left alone.
     */
    public final void removeSample(Book book) {
        MyLibraryItem findBook = findBook(book);
        if (findBook == null) {
            return;
        }
        if (findBook.isFavorite) {
            findBook.stateManager.cancelDownload();
            findBook.clearFiles();
            findBook.cleanInvalidFiles();
            // Flags are written by storage id through updateState, and the whole item is written
            // again once isFavorite changes.
            findBook.flags.set(0);
            MyLibraryItemDbAdapter.updateState(findBook.storageId, findBook.getFlags());
            findBook.isFavorite = false;
            MyLibraryItemDbAdapter.updateItem(findBook);
            EventBus bus = EventBus.instance;
            bus.post(new LibraryItemEvent(findBook, LibraryItemEvent.ItemEventType.SAMPLE_REMOVED));
        }
    }

    public final BookItem findBook(Book book) {
        // Looked up by the book key; a library item under that key that is not a BookItem yields
        // null.
        MyLibraryItem findItemById = AppComponent4.getInstance().getMyLibrary().findItemById(book.getBookKey());
        return findItemById instanceof BookItem ? (BookItem) findItemById : null;
    }

    public final void showOpenError(Activity activity, View anchor, Throwable error) {
        // A PaidBookException shows a purchase popup centred in the anchor's window with the
        // reader theme; any other error shows its message in a short toast.
        if (error instanceof PaidBookException) {
            PopupWindow popupWindow = new BookPurchasePopup(new ContextThemeWrapper(anchor.getContext(), R.style.Theme_Reader));
            popupWindow.setAnimationStyle(R.style.DropdownPopupAnimation);
            popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
            return;
        }
        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    public final Single<OpenBookDetails> openBook(Book book, boolean forceRefresh) {
        // Stages run in order: content, ContactPresenter, BranchingMapper, then mode-0
        // OpenBookMapper choosing the license source; its result passes CallbackRouter on success
        // and reaches mode-1 OpenBookMapper, which expects a book and license pair.
        Single bookContent = booksRepository.getBookContent(book);
        io.reactivex.Single withItem = new io.reactivex.internal.operators.single.SingleMap<>(bookContent, new ContactPresenter(this));
        io.reactivex.Single branched = new io.reactivex.internal.operators.single.SingleMap<>(withItem, new BranchingMapper(this, book));
        io.reactivex.Single withLicense = new io.reactivex.internal.operators.single.SingleMap<>(branched, new OpenBookMapper(this, forceRefresh, 0));
        return new io.reactivex.internal.operators.single.SingleDoOnSuccess<>(withLicense, new CallbackRouter(this)).map(new OpenBookMapper(this, forceRefresh, 1));
    }

    /** openBook with forceRefresh left at its default, false. */
    public final Single<OpenBookDetails> openBook(Book book) {
        return openBook(book, false);
    }

    public final void startOpen(Book book, Router router, Activity activity, View anchor, CompositeDisposable compositeDisposable) {
        // A null book or compositeDisposable fails here with Kotlin's null-parameter exception
        // before any work starts.
        Intrinsics.checkNotNullParameter(book, "book");
        Intrinsics.checkNotNullParameter(compositeDisposable, "compositeDisposable");
        // Work is subscribed on the io scheduler and observed on the main thread, with
        // ProgressTransformer tied to the activity.
        Single openSource =
                openBook(book, false)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(new ProgressTransformer<>(activity));
        ConsumerSingleObserver openDisposable =
                new ConsumerSingleObserver<>(new EventDispatcher(this, router), new OpenBookErrorHandler(this, activity, anchor, 0));
        openSource.subscribe(openDisposable);
        // Added to the composite so disposing it cancels an open still in progress.
        compositeDisposable.add(openDisposable);
    }

    public final void applyLicense(BookItem bookItem, License license, boolean isFavorite) {
        // A null license leaves the item untouched.
        if (license == null) {
            return;
        }
        // regionIds is cleared and then gets one entry: the href of the first link whose rel is
        // "publication", or an empty string when there is none.
        bookItem.regionIds.clear();
        Links imgSrc = null;
        Iterator<Links> iterator = license.getLinks().iterator();
        while (iterator.hasNext()) {
            Links link = iterator.next();
            if (Intrinsics.areEqual(link.getRel(), "publication")) {
                imgSrc = link;
                break;
            }
        }
        String imgSrcStr = imgSrc == null ? "" : imgSrc.getHref();

        bookItem.regionIds.add(imgSrcStr);
        bookItem.isFavorite = isFavorite;
        bookItem.setLicense(license);
    }
}
