/*
 * Adapts a list of MenuNavItem rows for a list widget and builds three kinds of row: label
 * headers, 4dp separators and regular items. Headers and separators are built new on each call.
 * Regular rows are reused only when the old view's id matches the chosen layout, because getView
 * stores the layout resource in the view id. Each regular row is filled either by the item's own
 * ItemViewBinder or by the default icon, title and count binding, then gets click handling,
 * enabled state and a description. Subclasses change the header and row layouts through the two
 * public layout fields.
 */
package app.ui.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;

import java.util.List;

import androidx.core.content.ContextCompat;
import app.resources.ScreenUtils;

public class MenuAdapter extends BaseAdapter {
	public final Context context;

	/**
	 * This may be null, in which case getCount reports no rows.
	 */
	public List<? extends MenuNavItem> items;
	public int headerLayoutRes = R.layout.menu_list_item_header_light;
	public int itemLayoutRes = R.layout.menu_list_item_light;

	public MenuAdapter(Context context, List<MenuNavItem> items) {
		// Headers and separators use this themed context, and regular rows layer one more theme on
		// top of it.
		this.context = new ContextThemeWrapper(context, R.style.Theme_Reader_Light);
		this.items = items;
	}

	public MenuAdapter(Context context, List<MenuNavItem> items, int theme) {
		this.context = new ContextThemeWrapper(context, theme);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Every row reports id 0, so item ids don't tell rows apart.
		return 0;
	}

	@SuppressLint("ResourceType")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuNavItem item = items.get(position);

		// Clears the description that a reused row kept from the item it showed before.
		if (convertView != null) {
			convertView.setContentDescription(null);
		}

		if (item.type == MenuNavItem.TYPE_MENU_ITEM_LABEL) {
			View headerView = LayoutInflater.from(context).inflate(headerLayoutRes, parent, false);
			String label = item.title;

			TextView labelPill = (TextView) headerView.findViewById(R.id.title);
			if (labelPill != null) {
				if (label == null) {
					labelPill.setVisibility(View.GONE);
				} else {
					labelPill.setText(label);
					labelPill.setVisibility(View.VISIBLE);
				}
			}

			View divider = headerView.findViewById(R.id.divider);
			if (divider != null) {
				// The first header has no divider above it, and later headers do.
				divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
			}

			return headerView;
		}
		else if (item.type == MenuNavItem.TYPE_SEPARATOR) {
			LinearLayout container = new LinearLayout(context);
			container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(4)));
			return container;
		}


		// Takes the item's layoutRes, then its layoutId, then the adapter default; for example,
		// layoutRes 0 and layoutId L give L.
		int layoutRes = item.layoutRes != 0 ? item.layoutRes : item.layoutId != 0 ? item.layoutId : itemLayoutRes;
		// The view id holds the layout resource, so an old view is reused only for the same
		// layout, and otherwise a new row is inflated and tagged.
		if (convertView == null || convertView.getId() != layoutRes) {
			View v = LayoutInflater.from(new ContextThemeWrapper(context, R.style.Theme_Reader_DarkHomefeed)).inflate(layoutRes, parent, false);
			v.setId(layoutRes);
			convertView = v;
		}
		convertView.setActivated(item.checked);

		if (items.get(position) instanceof BookmarkMenuItem) {
			BookmarkMenuItem bookmarkMenuItem = (BookmarkMenuItem) items.get(position);
			TextView tvSubText = (TextView) convertView.findViewById(R.id.subtitle);
			if (tvSubText != null) {
				tvSubText.setVisibility(TextUtils.isEmpty(bookmarkMenuItem.subtitle2) ? View.GONE : View.VISIBLE);
				tvSubText.setText(bookmarkMenuItem.subtitle2);
			}
		}

		// An item with a binder fills the row itself and the default binding below is skipped;
		// activation and the bookmark subtitle are already set by this point.
		MenuNavItem.ItemViewBinder viewBinder = item.viewBinder;
		if (viewBinder != null) {
			viewBinder.bindView(convertView);
		}
		else {
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			TextView count = (TextView) convertView.findViewById(R.id.count);
			if (count != null) {
				count.setVisibility(View.GONE);
			}
			ImageView imageRight = (ImageView) convertView.findViewById(R.id.imageRight);
			View imageRightParent = convertView.findViewById(R.id.imageRightParent);
			if (imageRightParent != null) {
				imageRightParent.setVisibility(View.GONE);
			}

			int titleColorRes = R.color.grey_1;

			if (image != null) {
				image.setImageResource(item.iconRes);

				// The item's colorRes tints the icon only while the item is enabled; otherwise the
				// icon is white when enabled and grey_1 when disabled.
				if (item.colorRes != 0 && item.enabled) {
					image.setColorFilter(ContextCompat.getColor(context, item.colorRes));
				}
				else {
					image.setColorFilter(ContextCompat.getColor(context, item.enabled ? R.color.white : R.color.grey_1));
				}
			}

			if (title != null) {
				title.setText(item.title);
				title.setTextColor(ContextCompat.getColor(context, item.enabled ? R.color.white : titleColorRes));
			}
			if (count != null) {
				count.setText(item.subtitle);
				count.setVisibility(TextUtils.isEmpty(item.subtitle) ? View.GONE : View.VISIBLE);
			}
			if (imageRight != null) {
				imageRight.setImageResource(0);
				imageRightParent.setVisibility(View.GONE);
			}
		}

		if (item.actionListener != null) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					item.actionListener.onItemClick(v, item, position);
				}
			});
		}
		// When both are set, this listener replaces the one above, so the callback wins over
		// actionListener.
		if (item.callback != null) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					item.callback.onClick();
				}
			});
		}

		convertView.setEnabled(item.enabled);
		// Falls back to the title. The result is prefixed with "Popup"; null
		// when both are empty.
		String description = !TextUtils.isEmpty(item.description) ? item.description : item.title;
		convertView.setContentDescription(!TextUtils.isEmpty(description) ? "Popup" + description : null);
		return convertView;
	}
}
