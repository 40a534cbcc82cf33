/*
 * A two-line menu row for saving to a collection, which shows a second subtitle line and switches
 * between a filled green bookmark icon and an outline white one as it is checked.
 */
package app.ui.menu;

import app.di.AppComponent4;
import callbacks.ClickCallback;

import com.bdfm.bdmag.android.R;

public class BookmarkMenuItem extends MenuNavItem {
	/**
	 * for second line
	 */
	public String subtitle2;

	/**
	 * This changes only the icon and its tint, and leaves checked as it was, unlike setChecked.
	 */
	public void setBookmarked(boolean bm) {
		this.iconRes = bm ? R.drawable.ic_bookmark_filled : R.drawable.ic_bookmark;
		this.colorRes = bm ? R.color.reader_main_green : R.color.white;
	}

	/** Marks the item as saved (checked) or not, with the matching bookmark icon. */
	public void setChecked(boolean checked) {
		this.checked = checked;
		setBookmarked(checked);
	}

	public BookmarkMenuItem(int type, int iconRes, String title, String subtitle2, ClickCallback callback) {
		super(type, iconRes, title, callback);
		layoutRes = R.layout.menu_list_item_two_line;
		this.subtitle2 = subtitle2;
		this.description = AppComponent4.getInstance().appContext.getResources().getString(R.string.save_to_collection);
	}
}
