package app.ui.menu;

import android.view.View;

import callbacks.ClickCallback;

/**
 * Data for one menu row. type selects how MenuAdapter renders it: a regular item, a label header,
 * or a separator.
 */
public class MenuNavItem {
	public final static int TYPE_MENU_ITEM = 0;
	public final static int TYPE_MENU_ITEM_LABEL = 1;
	public final static int TYPE_SEPARATOR = 2;

	public int type;
	public int iconRes;
	public int colorRes;
	public String title;
	public String description;
	public String subtitle;
	public boolean checked = false;
	public boolean enabled = true;
	public boolean highlighted = false;
	public ItemActionListener actionListener;
	public ClickCallback callback;
	public Object tag;
	/**
	 * 0 means the adapter's itemLayoutRes is used.
	 */
	public int layoutRes;

	public interface ItemActionListener {
		void onItemClick(View view, MenuNavItem item, int pos);
	}

	public interface ItemViewBinder {
		void bindView(View view);
	}

	/**
	 * When set, this replaces MenuAdapter's default binding of icon, title, count and right image.
	 */
	public ItemViewBinder viewBinder;

	public MenuNavItem() {
	}

	public MenuNavItem(int type, int iconRes, String title, String subtitle, ItemActionListener actionListener) {
		this.type = type;
		this.iconRes = iconRes;
		this.title = title;
		this.subtitle = subtitle;
		this.actionListener = actionListener;
	}

	public MenuNavItem(int type, int iconRes, String title, ClickCallback callback) {
		this.type = type;
		this.iconRes = iconRes;
		this.title = title;
		this.callback = callback;
	}

	public MenuNavItem(int type, int iconRes, String title, String subtitle, boolean checked, ItemActionListener actionListener) {
		this(type, iconRes, title, subtitle, actionListener);
		this.checked = checked;
	}

}
