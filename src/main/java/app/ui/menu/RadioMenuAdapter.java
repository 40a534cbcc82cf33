/*
 * A MenuAdapter with radio layouts that marks the chosen item by checking its title view instead
 * of activating the row.
 */
package app.ui.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.bdfm.bdmag.android.R;

import java.util.List;

public class RadioMenuAdapter extends MenuAdapter {
	public RadioMenuAdapter(Context context, List<MenuNavItem> items) {
		super(context, items, R.style.Theme_Reader);
		itemLayoutRes = R.layout.menu_list_item_light_radio;
		headerLayoutRes = R.layout.menu_list_item_header_light_line;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);

		View title = null;
		if (items.get(position).type == MenuNavItem.TYPE_MENU_ITEM) {
			// Undoes the activation set by the base adapter, so the checked state shows only
			// through a CheckedTextView title.
			convertView.setActivated(false);

			title = convertView.findViewById(R.id.title);
			if (title instanceof CheckedTextView) {
				((CheckedTextView)title).setChecked(items.get(position).checked);
			}

			View divider = convertView.findViewById(R.id.divider);
			if (divider != null) {
				// Hidden after the last row and before any header or separator; with 3 rows, for
				// example, row 2 gets no divider.
				divider.setVisibility(position >= getCount() - 1 || items.get(position + 1).type != MenuNavItem.TYPE_MENU_ITEM ? View.INVISIBLE : View.VISIBLE);
			}
		}

		return convertView;
	}
}
