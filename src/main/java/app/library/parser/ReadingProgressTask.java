/*
 * Saves the page a reader has reached and may record an open time for statistics. run first
 * updates current_page_number in the item's my_library_items row. It then inserts a
 * my_library_stats row if the page is past 1, the item has no expiry date and no open time is
 * stored yet. Both steps do nothing when the database is null, and they log SQL errors instead of
 * rethrowing them.
 */
package app.library.parser;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.common.TaskExecutor;
import app.di.AppComponent4;
import app.dispatch.Logger;
import app.mylibrary.db.MyLibraryStatsDbAdapter;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A background task which stores the number of the last page opened
 * and inserts the statistics about the last reading session
 */
public class ReadingProgressTask extends TaskExecutor.Task {
	public final MyLibraryItem item;
	public final int pageNumber;

	public ReadingProgressTask(MyLibraryItem item, String name, int pageNumber) {
		super(name);
		this.item = item;
		this.pageNumber = pageNumber;
	}

	@Override
	public void run() {
		updateCurrentPageNumber(item, pageNumber);

		// Page 1 alone is not recorded. ReportedStatsStartListener fills expiryDate from the
		// stored open time once the stats are confirmed, which makes such items skip this step.
		if (pageNumber > 1 && item.expiryDate == null) {
			insertStatistics(item.issueCode, new Date());
		}
	}

	private void insertStatistics(String issueCode, Date openDate) {
		// Each issue keeps at most one open time from here: if one is already stored, nothing is
		// inserted.
		if (MyLibraryStatsDbAdapter.getLastOpenTime(issueCode) == null) {
			ContentValues values = new ContentValues();
			values.put("issue_id", issueCode);
			// The open time is kept to the minute, formatted in the device's default time zone.
			values.put("open_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(openDate));
			// A reported value of 0 marks the row as unsent, and ReportedStatsStartListener sets
			// it to 1 after confirmation.
			values.put("reported", Integer.valueOf(0));
			SQLiteDatabase database = AppComponent4.getInstance().pressReaderCore.getDatabase();
			if (database != null) {
				try {
					database.insert("my_library_stats", null, values);
				} catch (SQLiteException e) {
					Logger.error("MyLibraryStatsDbAdapter",
							"Inserting statistics for issue " + issueCode + " into DB failed", e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void updateCurrentPageNumber(MyLibraryItem item, int currentPageNumber) {
		long storageId = item.storageId;
		ContentValues values = new ContentValues();
		values.put("current_page_number", Integer.valueOf(currentPageNumber));
		SQLiteDatabase database = AppComponent4.getInstance().pressReaderCore.getDatabase();
		if (database != null) {
			try {
				// The row is addressed by SQLite's ROWID taken from storageId; if no row matches,
				// nothing is updated.
				database.update("my_library_items", values, "ROWID = " + storageId, null);
			} catch (SQLiteException e) {
				Logger.error("MyLibraryItemDbAdapter",
						"Updating my library item with id = " + storageId + " in DB failed", e);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
