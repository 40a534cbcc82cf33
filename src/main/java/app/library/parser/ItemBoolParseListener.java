package app.library.parser;

import android.sax.EndTextElementListener;

import app.common.Holder;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

/**
 * Parses the element which tells whether the smart mode is enabled for the item
 */
public class ItemBoolParseListener implements EndTextElementListener {
	public final Holder<MyLibraryItem> holder;

	/**
	 * The catalog argument is not kept; only the holder of the current item is used.
	 */
	public ItemBoolParseListener(MyLibraryCatalog catalog, Holder<MyLibraryItem> holder) {
		this.holder = holder;
	}

	@Override
	public void end(String body) {
		final MyLibraryItem libraryItem = holder.value;
		// Text that arrives while no item is current is dropped.
		if (libraryItem != null) {
			// Boolean.parseBoolean is true only for "true" in any case; "1", "yes" and empty text
			// give false.
			libraryItem.enableSmart = Boolean.parseBoolean(body);
		}
	}
}
