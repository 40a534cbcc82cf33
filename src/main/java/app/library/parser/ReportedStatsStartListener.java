/*
 * Handles a start element that confirms statistics were reported. When status is "1" and the guid
 * maps through statsByIssue to an issue id, it sets reported to 1 for that issue in
 * my_library_stats. It then copies the issue's stored last open time into the catalog item's
 * expiryDate, which stops ReadingProgressTask from inserting more stats for that item.
 */
package app.library.parser;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.sax.StartElementListener;

import app.di.AppComponent4;
import app.dispatch.Logger;
import app.mylibrary.db.MyLibraryStatsDbAdapter;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.util.Map;
import java.util.UUID;

import org.xml.sax.Attributes;

/**
 * Parses the element which confirms that the statistics of an issue have been reported
 */
public class ReportedStatsStartListener implements StartElementListener {
	public final MyLibraryCatalog library;
	/**
	 * Lookups use the parsed UUID as the key, so entries must be keyed by UUID objects, not by
	 * strings.
	 */
	public final Map statsByIssue;

	public ReportedStatsStartListener(MyLibraryCatalog library, Map statsByIssue) {
		super();
		this.library = library;
		this.statsByIssue = statsByIssue;
	}

	@Override
	public void start(Attributes attributes) {
		final String status = attributes.getValue("status");
		final String guid = attributes.getValue("guid");

		// A malformed guid makes UUID.fromString throw IllegalArgumentException, which escapes
		// this callback.
		final UUID highlightGuid = guid != null ? UUID.fromString(guid) : null;

		if (status != null && highlightGuid != null) {
			// Any status other than "1" leaves the stats row unreported.
			if (status.equals("1")) {
				final String issueId = (String) statsByIssue.get(highlightGuid);
				if (issueId != null) {
					ContentValues values = new ContentValues();
					values.put("reported", Integer.valueOf(1));
					SQLiteDatabase database = AppComponent4.getInstance().pressReaderCore.getDatabase();
					if (database != null) {
						try {
							database.update("my_library_stats", values, "issue_id=?", new String[]{issueId});
						} catch (SQLiteException e) {
							Logger.error("MyLibraryStatsDbAdapter",
									"Updating statistics for issue " + issueId + " in DB failed", e);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// This lookup runs even when the database is null or the update failed, so
					// expiryDate is still read back from the stored open time.
					final MyLibraryItem libraryItem = library.findItemById(issueId);
					if (libraryItem != null) {
						libraryItem.expiryDate = MyLibraryStatsDbAdapter.getLastOpenTime(issueId);
					}
				}
			}
		}
	}
}
