/*
 * Maps a MyLibraryItem onto a row of the SQLite table my_library_items and writes, replaces or
 * deletes that row in the database the app component supplies. toContentValues builds the full
 * column set that insertItem and updateItem write, while the narrower updates write only the
 * columns they touch, addressing the row by its ROWID. Each writing method fetches the database
 * anew on every call and catches errors inside, so callers learn of failure only through a -1 or
 * false return, or not at all for the void methods.
 */
package app.mylibrary.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import androidx.annotation.NonNull;

import app.di.AppComponent4;

import app.dispatch.Logger;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import base.DbQuery;

public class MyLibraryItemDbAdapter extends DbQuery {

    /**
     * One SimpleDateFormat per thread, because the class keeps mutable state and is not
     * thread-safe; it formats the day alone, with no time part, for download_date.
     */
    public final static ThreadLocal<SimpleDateFormat> localDateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        }
    };

    /**
     * Unlike localDateFormat this single instance is shared by all threads, so every use must hold
     * its monitor as toContentValues does. No time zone is set on it, so it formats in the default
     * zone and the trailing Z is a literal character.
     */
    public final static SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    /**
     * Builds the full column set for one item; each value goes to the column named on its line
     * whatever the item member is called, so a change on either side must keep the pairs in step.
     * Boolean item fields are stored as 1 or 0.
     */
    public static ContentValues toContentValues(MyLibraryItem item) {
        ContentValues values = new ContentValues();
        values.put("issue_id", item.getIssueCode());
        values.put("title", item.getTitle());
        values.put("pages_count", item.getPageCount());
        values.put("enable_smart", item.enableSmart);
        values.put("parent_name", item.cidKey);
        values.put("country", item.getSourceUrl());
        values.put("language", item.getDefaultTitle());
        values.put("state", item.getFlags());

        // Joins regionIds with a newline between entries and none at the end: entries a and b give
        // a, newline, b; one entry gives itself; an empty list gives an empty string.
        boolean firstToken = true;
        StringBuilder builder = new StringBuilder();
        for (String licenseUrl : item.regionIds) {
            if (firstToken) firstToken = false;
            else builder.append('\n');
            builder.append(licenseUrl);
        }
        values.put("license_urls", builder.toString());

        values.put("current_page_number", item.currentPageNumber);
        values.put("certificate", item.preview);
        values.put("advice", item.isFreeIssue ? 1 : 0);
        values.put("is_right_to_left", item.isPreviewEnabled() ? 1 : 0);
        values.put("message_id", item.getPublishTime());
        // A missing readDate stores today's day, so written items always carry a download date.
        values.put("download_date", localDateFormat.get().format(item.readDate != null ? item.readDate : new Date()));

        // With no issueDate the expiration falls back to the fixed far-future year set below
        // (Calendar months count from 0, so 0 is January), keeping the current time of day since
        // only year, month and day are set.
        final Date issueDate;
        if (item.issueDate != null) {
            issueDate = item.issueDate;
        } else {
            final Calendar expiry = Calendar.getInstance();
            expiry.set(2100, 0, 1);
            issueDate = expiry.getTime();
        }
        // Holds the shared format's lock while formatting, because SimpleDateFormat changes
        // internal state during format.
        synchronized (isoDateFormat) {
            values.put("expiration_date", isoDateFormat.format(issueDate));
        }
        values.put("prevent_cleanup", item.isDirty ? 1 : 0);

        values.put("service_name", item.getServiceName());
        values.put("sound_disabled", item.radioMode);
        values.put("layout_version", item.issueNumber);
        values.put("language_support", item.radioType);

        values.put("is_opened", item.isAvailableOffline() ? 1 : 0);
        values.put("is_smartflow_disabled", item.isStarred ? 1 : 0);
        values.put("is_bookmarks_restricted", item.isSaved ? 1 : 0);
        values.put("is_page_printing_disabled", item.isArchived ? 1 : 0);
        values.put("is_article_printing_disabled", item.isSelected ? 1 : 0);
        values.put("is_comments_disabled", item.isCommentsDisabled ? 1 : 0);
        values.put("is_article_email_sharing_disabled", item.isHot ? 1 : 0);
        values.put("is_diggit_disabled", item.isDownloading ? 1 : 0);
        values.put("is_delicious_disabled", item.isHidden ? 1 : 0);

        values.put("is_facebook_disabled", item.isNew ? 1 : 0);
        values.put("is_twitter_disabled", item.isOffline ? 1 : 0);
        values.put("is_livejournal_disabled", item.isLocal ? 1 : 0);
        values.put("is_wordpress_disabled", item.isPurchased ? 1 : 0);
        values.put("is_evernote_disabled", item.isPinned ? 1 : 0);

        values.put("is_instapaper_disabled", item.isCached ? 1 : 0);
        values.put("is_onenote_disabled", item.isMarked ? 1 : 0);
        values.put("is_translation_disabled", item.isBookmarked ? 1 : 0);
        values.put("is_translation_disabled_by_publisher", item.isSearchable ? 1 : 0);
        values.put("is_copy_article_disabled", item.isHighlighted ? 1 : 0);

        values.put("is_vote_disabled", item.isExported ? 1 : 0);
        values.put("enc_type", item.state);
        values.put("is_tracked", 0); // isTracked
        values.put("parent_cid", item.coverUrl);
        values.put("supplement_name", item.downloadPath);
        values.put("background_color", item.sortOrder);
        values.put("width", item.getStorageVersion());
        values.put("height", item.getRank());
        values.put("message_date", item.lastOpenTime);
        values.put("expunge_version", item.expungeVersion);
        values.put("sent_time", item.lastReadTime);
        // Stores the enum's ordinal, so reordering the constants of issueStatus's enum would
        // change what already stored rows mean; a null status leaves the column NULL.
        values.put("mylibrary_type", item.issueStatus == null ? null : item.issueStatus.ordinal());
        values.put("schedule", item.schedule);
        values.put("disable_feature1", item.lastRequestId);
        values.put("additional_raw_data", item.cachedDateText);
        values.put("is_sample_content", item.isFavorite ? 1 : 0);
        // The (String) cast selects the String overload of ContentValues.put, since a bare null
        // would match several overloads; a null cacheDir stores NULL.
        values.put("base_dir", item.cacheDir != null ? item.cacheDir.getAbsolutePath() : (String) null);

        return values;
    }

    /**
     * Removes the row whose ROWID is item.storageId, placed directly into the WHERE text; without
     * a database it returns at once, SQLite errors are logged and other exceptions only printed.
     */
    public static void deleteItem(final MyLibraryItem item) {
        final SQLiteDatabase db = AppComponent4.getInstance().pressReaderCore.getDatabase();
        if (db == null) return;

        try {
            db.delete("my_library_items", "ROWID = " + item.storageId, null);
        } catch (SQLiteException e) {
            Logger.error("MyLibraryItemDbAdapter", "Deleting my library item with id = " + item.storageId + " from DB failed", e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 when there is no database, when
     * insert reports failure with its own -1, or when it throws.
     */
    public static long insertItem(final MyLibraryItem item) {
        final ContentValues values = toContentValues(item);

        final SQLiteDatabase db = AppComponent4.getInstance().pressReaderCore.getDatabase();
        if (db == null) return -1;

        try {
            return db.insert("my_library_items", null, values);
        } catch (SQLiteException e) {
            Logger.error("MyLibraryItemDbAdapter", "Inserting my library item into DB failed", e);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    public static boolean updateItem(final MyLibraryItem item) {
        final ContentValues values = toContentValues(item);

        final SQLiteDatabase db = AppComponent4.getInstance().pressReaderCore.getDatabase();
        if (db == null) return false;

        try {
            // update returns how many rows changed, so this is true whenever the call completes,
            // also when no row has that id; false comes only from a missing database or an
            // exception.
            return db.update("my_library_items", values, "ROWID = " + item.storageId, null) != -1;
        } catch (SQLiteException e) {
            Logger.error("MyLibraryItemDbAdapter", "Updating my library item with id = " + item.storageId + " in DB failed", e);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Writes only download_date. Unlike toContentValues there is no fallback to today, so
     * item.readDate must be set; the formatting runs before the database is even fetched.
     */
    public static void updateDownloadDate(@NonNull MyLibraryItem item) {
        final ContentValues values = new ContentValues();
        values.put("download_date", localDateFormat.get().format(item.readDate));

        final SQLiteDatabase db = AppComponent4.getInstance().pressReaderCore.getDatabase();
        if (db == null) return;

        try {
            db.update("my_library_items", values, "ROWID = " + item.storageId, null);
        } catch (SQLiteException e) {
            Logger.error("MyLibraryItemDbAdapter", "Updating my library item with id = " + item.storageId + " in DB failed", e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes only width and height, from the storage version and rank as toContentValues does. The
     * database is not checked for null here: any Throwable, including one from a missing database,
     * yields false.
     */
    public static boolean updateSize(@NonNull MyLibraryItem item) {
        final ContentValues values = new ContentValues();
        values.put("width", item.getStorageVersion());
        values.put("height", item.getRank());

        try {
            return AppComponent4.getInstance().pressReaderCore.getDatabase()
                    .update("my_library_items",
                            values,
                            "ROWID = " + item.storageId,
                            null) != -1;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }

    /**
     * Sets the state column of the row with ROWID issueRef without loading an item; like
     * updateItem it returns true whenever the update completes.
     */
    public static boolean updateState(final long issueRef, int state) {
        final ContentValues values = new ContentValues();
        values.put("state", state);

        final SQLiteDatabase db = AppComponent4.getInstance().pressReaderCore.getDatabase();
        if (db == null) return false;

        try {
            return db.update("my_library_items", values, "ROWID = " + issueRef, null) != -1;
        } catch (SQLiteException e) {
            Logger.error("MyLibraryItemDbAdapter", "Updating my library item with id = " + issueRef + " in DB failed", e);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Every member is static, so no instance is needed; the protected constructor only passes 0 on
     * to DbQuery.
     */
    protected MyLibraryItemDbAdapter() {
        super(0);
    }
}
