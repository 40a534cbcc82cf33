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
	/** Same as layoutRes: the row layout for this item (0 for the adapter's own). */
	public int layoutId;
	/** The action needs the network; shown disabled while offline. */
	public boolean requiresNetwork = false;
	public boolean selected = false;
	/** The item's callback when it is a menu action bound to pages, else null. */
	public commands.ItemAction action;

	public interface ItemActionListener {
		void onItemClick(View view, MenuNavItem item, int pos);
	}

	/** The click listener under the names callers use for it. */
	public interface OnItemClickListener extends ItemActionListener {
		/** Listeners that need only the clicked place take it here. */
		@Override
		default void onItemClick(View view, MenuNavItem item, int pos) {
			onItemClick(pos);
		}

		default void onItemClick(int position) {
		}
	}

	public interface ItemClickListener extends ItemActionListener {
	}

	public interface PopupListener extends ItemActionListener {
		/** Shows the item's popup anchored at the given view. */
		void showPopup(View view);
	}

	public interface OptionListener extends ItemActionListener {
	}

	public interface ActionListener extends ItemActionListener {
	}

	/** A listener written as onClick; a click on the item calls it. */
	public interface ClickListener extends ItemActionListener {
		void onClick(View view, MenuNavItem item, int pos);

		@Override
		default void onItemClick(View view, MenuNavItem item, int pos) {
			onClick(view, item, pos);
		}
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
		if (callback instanceof commands.ItemAction) {
			this.action = (commands.ItemAction) callback;
		}
	}

	public MenuNavItem(int type, int iconRes, String title, String subtitle, boolean checked, ItemActionListener actionListener) {
		this(type, iconRes, title, subtitle, actionListener);
		this.checked = checked;
	}

}
