/*
 * Wraps a Book and its License as a library item whose serializedData holds the pair as
 * BookWithLicense JSON, whether the item is built from the objects or restored from that JSON. The
 * LibraryEntry created in each constructor lets the library handle the book as an Issue. delete
 * also removes the book's row from the local database.
 */
package downloads;

import android.database.sqlite.SQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

import app.di.AppComponent4;

import app.article2.Issue;

import com.evsanor.pressreader.android.core.DataStorageHelper;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.books.drm.model.License;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookWithLicense;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import app.article3.MoshiInstances;

public final class BookItem extends MyLibraryItem {

    /**
     * Assigned before setLicense in both constructors, because setLicense serializes this.book.
     */
    public final Book book;
    /**
     * Change it through setLicense so that serializedData stays in step; assigning the field
     * directly leaves the stored JSON describing the old license.
     */
    public License license;
    /**
     * Built from this instance in each constructor and returned by getIssueId.
     */
    public final LibraryEntry libraryEntry;
    public final String serviceName;

    public String getSubtitle() {
        return "";
    }

    public String getEditionName() {
        return "";
    }

    public String getKey() {
        return this.book.getBookKey();
    }

    @Override
    public Issue getIssueId() {
        return this.libraryEntry;
    }

    @Override
    public int getIssueVersion() {
        return 0;
    }

    @Override
    public String getCid() {
        return this.book.getCid();
    }

    @Override
    public String getPreviewUrl() {
        return this.book.getPreviewUrl();
    }

    @Override
    public String getServiceName() {
        return this.serviceName;
    }

    @Override
    public String getTitle() {
        // A missing title becomes an empty string, so callers never receive null.
        String str = this.book.getTitle();
        return str == null ? "" : str;
    }

    @Override
    public void delete() {
        // Runs the parent's cleanup first, then removes the book's row from the books table by
        // cid.
        super.delete();
        String cid = this.book.getCid();
        DataStorageHelper databaseHelper = AppComponent4.getInstance().pressReaderCore;
        Intrinsics.checkNotNullParameter(databaseHelper, "databaseHelper");
        Intrinsics.checkNotNullParameter(cid, "cid");
        SQLiteDatabase openDatabase = databaseHelper.getOpenDatabase();
        // With no open database the row is left in place; errors from the delete are printed and
        // swallowed, so this step never makes delete throw.
        if (openDatabase != null) {
            try {
                openDatabase.delete("books", "cid=?", new String[]{cid});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void setLicense(License license) {
        this.license = license;
        // Re-serializes the current book together with the new license; for example,
        // setLicense(null) stores JSON for the book paired with a null license.
        this.serializedData = MoshiInstances.licenseMoshi.adapter(BookWithLicense.class).toJson(new BookWithLicense(this.book, license));
    }

    public BookItem(Book book, License license) {
        this.issueStatus = CatalogItem.PublicationType.Book;
        this.serializedData = MoshiInstances.licenseMoshi.adapter(BookWithLicense.class).toJson(new BookWithLicense(book, license));
        this.flags.set(128);
        this.book = book;
        setLicense(license);
        this.libraryEntry = new LibraryEntry(this);
        this.serviceName = "";
    }

    public BookItem(String str) {
        // The raw string is stored first and is then replaced by a fresh serialization when
        // setLicense runs below.
        Intrinsics.checkNotNullParameter(str, "bookWithLicenseJson");
        this.issueStatus = CatalogItem.PublicationType.Book;
        this.serializedData = str;
        this.flags.set(128);
        BookWithLicense fromJson;
        try {
            fromJson = MoshiInstances.licenseMoshi.adapter(BookWithLicense.class).fromJson(str);
        } catch (Throwable thrown) {
            // the constructor declares no exceptions, so parse failures are rethrown unchecked
            throw sneakyThrow(thrown);
        }
        // JSON that is the literal null makes fromJson return null, and this check then throws
        // instead of going on with no book.
        Intrinsics.checkNotNull(fromJson);
        BookWithLicense bookWithLicense = fromJson;
        this.book = bookWithLicense.book;
        setLicense(bookWithLicense.license);
        this.libraryEntry = new LibraryEntry(this);
        this.serviceName = "";
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
