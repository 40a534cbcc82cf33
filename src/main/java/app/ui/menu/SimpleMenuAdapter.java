/*
 * A MenuAdapter with the default light theme and layouts.
 */
package app.ui.menu;

import android.content.Context;

import java.util.List;

public class SimpleMenuAdapter extends MenuAdapter {
	public SimpleMenuAdapter(Context context, List<MenuNavItem> items) {
		super(context, items);
	}
}
