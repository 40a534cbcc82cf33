/*
 * Looks up a menu row's icon, title and count views, and hides the count and the right-hand image
 * container, as MenuAdapter does for its default rows.
 */
package app.ui.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;

public class MenuItemViewHolder {
	public final ImageView imageView;
	public final TextView titleView;
	public final TextView countView;

	public MenuItemViewHolder(View v) {
		imageView  = (ImageView) v.findViewById(R.id.image);
		titleView  = (TextView) v.findViewById(R.id.title);
		countView  = (TextView) v.findViewById(com.bdfm.bdmag.android.R.id.count);
		if (countView != null) {
			countView.setVisibility(View.GONE);
		}
		// The right image itself isn't kept; only its parent is hidden.
		ImageView imageRight  = (ImageView) v.findViewById(com.bdfm.bdmag.android.R.id.imageRight);
		View imageRightParent = v.findViewById(com.bdfm.bdmag.android.R.id.imageRightParent);
		if (imageRightParent != null) {
			imageRightParent.setVisibility(View.GONE);
		}
	}
}
