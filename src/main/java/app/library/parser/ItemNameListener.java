/*
 * Copies the element's text unchanged into the cidKey of the item the shared holder holds. The
 * catalog argument is ignored.
 */
package app.library.parser;

import android.sax.EndTextElementListener;

import app.common.Holder;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

/**
 * Parses the element which contains the key of the item
 */
public class ItemNameListener implements EndTextElementListener {
	public final Holder<MyLibraryItem> holder;

	public ItemNameListener(MyLibraryCatalog catalog, Holder<MyLibraryItem> holder) {
		this.holder = holder;
	}

	@Override
	public void end(String body) {
		final MyLibraryItem libraryItem = holder.value;
		// While the holder is empty, the text is discarded and nothing is stored.
		if (libraryItem != null) {
			libraryItem.cidKey = body;
		}
	}
}
