/*
 * When the element ends, sets isNew on the item the shared holder currently holds. The
 * constructor's catalog argument is not stored.
 */
package app.library.parser;

import android.sax.EndTextElementListener;

import app.common.Holder;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

/**
 * Parses the element which denotes that the item is new
 */
public class ItemNewListener implements EndTextElementListener {
	public final Holder<MyLibraryItem> holder;

	public ItemNewListener(MyLibraryCatalog catalog, Holder<MyLibraryItem> holder) {
		this.holder = holder;
	}

	@Override
	public void end(String body) {
		final MyLibraryItem libraryItem = holder.value;
		// An empty holder drops the text. Only the exact text "1" gives true, and even "true"
		// gives false.
		if (libraryItem != null) {
			libraryItem.isNew = "1".equals(body);
		}
	}
}
