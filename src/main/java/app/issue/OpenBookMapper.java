/*
 * A two-mode mapper in OpenBookHelper's book-open chain. Mode 0 takes a book with content and
 * picks where its license comes from: a background task for favorite items when no refresh is
 * forced, the repository when there is no stored license or it has expired, and otherwise the
 * stored license; that source is mapped with ContactPresenter for the book. Mode 1 takes a book
 * and license pair, applies the license to the library BookItem, and updates or inserts it before
 * returning OpenBookDetails.
 */
package app.issue;

import app.di.AppComponent4;
import app.dispatch.EventDispatcher;
import app.gallery.ContactPresenter;
import app.mylibrary.db.MyLibraryItemDbAdapter;
import app.tasks.BackgroundTask;

import com.evsanor.pressreader.android.core.catalog.books.drm.model.License;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookContent;

import api.ServiceMapper;

import downloads.BookItem;

import java.util.Calendar;
import java.util.Date;

import io.reactivex.Single;

import kotlin.Pair;

import io.reactivex.functions.Function;

public final class OpenBookMapper implements Function {

    public final int mode;
    public final boolean forceRefresh;
    public final OpenBookHelper helper;

    public OpenBookMapper(OpenBookHelper helper, boolean forceRefresh, int mode) {
        this.mode = mode;
        this.helper = helper;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final Object apply(Object obj) {
        switch (mode) {
            case 0: {
                Book bookWithContent = (Book) obj;
                BookItem bookItem = helper.findBook(bookWithContent);
                License license = bookItem == null ? null : bookItem.license;
                Single source;
                if (license != null) {
                    // A favorite item goes through BackgroundTask followed by ServiceMapper unless
                    // forceRefresh is set.
                    if (bookItem.isFavorite && !forceRefresh) {
                        BackgroundTask task = new BackgroundTask(helper, bookWithContent);
                        io.reactivex.Single taskSource = new io.reactivex.internal.operators.single.SingleFromCallable<>(task);
                        ServiceMapper serviceMapper = new ServiceMapper(helper, bookWithContent, forceRefresh);
                        source = new io.reactivex.internal.operators.single.SingleMap<>(taskSource, serviceMapper);
                    } else {
                        // An expired license is fetched again, otherwise the stored one is reused
                        long now = Calendar.getInstance().getTime().getTime();
                        Date end = license.getRights().getEnd();
                        if (now > (end == null ? 0L : end.getTime())) {
                            // The refetch passes the item's favorite flag, and EventDispatcher
                            // gets the helper and item when it succeeds.
                            Single licenseSource = helper.booksRepository.getLicense(bookWithContent, bookItem.isFavorite);
                            EventDispatcher dispatcher = new EventDispatcher(helper, bookItem);
                            source = new io.reactivex.internal.operators.single.SingleDoOnSuccess<>(licenseSource, dispatcher);
                        } else {
                            BookContent storedContent = bookItem.book.content;
                            boolean contentChanged;
                            // Content counts as changed only when both stored and new content ids
                            // are non-null and differ; a stored id with a null new id gives false.
                            if ((storedContent == null ? null : storedContent.getContentId()) != null) {
                                BookContent newContent = bookWithContent.content;
                                if ((newContent != null ? newContent.getContentId() : null) != null) {
                                    contentChanged = !kotlin.jvm.internal.Intrinsics.areEqual(storedContent.getContentId(), newContent.getContentId());
                                } else {
                                    contentChanged = false;
                                }
                            } else {
                                contentChanged = false;
                            }
                            if (contentChanged) {
                                // Both cases wrap the stored license, and LicenseCallable returns
                                // it for either mode.
                                LicenseCallable callable = new LicenseCallable(license, 0);
                                source = new io.reactivex.internal.operators.single.SingleFromCallable<>(callable);
                            } else {
                                LicenseCallable callable = new LicenseCallable(license, 1);
                                source = new io.reactivex.internal.operators.single.SingleFromCallable<>(callable);
                            }
                        }
                    }
                } else {
                    // With no stored license the repository is asked, passing forceRefresh.
                    source = helper.booksRepository.getLicense(bookWithContent, forceRefresh);
                }
                return source.map(new ContactPresenter(bookWithContent));
            }
            default: {
                Pair pair = (Pair) obj;
                Book bookWithContent = (Book) pair.getFirst();
                License license = (License) pair.getSecond();
                BookItem bookItem = helper.findBook(bookWithContent);
                BookItem result = null;
                if (bookItem != null) {
                    // forceRefresh is passed as applyLicense's isFavorite argument, so the stored
                    // favorite flag follows it.
                    helper.applyLicense(bookItem, license, forceRefresh);
                    MyLibraryItemDbAdapter.updateItem(bookItem);
                    result = bookItem;
                }
                // A book not yet in the library becomes a new BookItem, gets the license applied,
                // is inserted to obtain its storage id, and is then added to the library.
                if (result == null) {
                    result = new BookItem(bookWithContent, license);
                    helper.applyLicense(result, license, forceRefresh);
                    result.storageId = MyLibraryItemDbAdapter.insertItem(result);
                    AppComponent4.getInstance().getMyLibrary().addItem(result);
                }
                return new OpenBookHelper.OpenBookDetails(result, license);
            }
        }
    }
}
