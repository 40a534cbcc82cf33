/*
 * Looks up a TOC row's title and pages TextViews once, when the row is inflated, so that
 * TocAdapter can rebind them; findViewById returns null when an id is absent from the row, which
 * is why the adapter null-checks both views.
 */
package app.toc;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.comscore.R;

public final class TocItemViewHolder extends RecyclerView.ViewHolder {
	public static final int viewType = 0;
	public final TextView titleView;
	public final TextView pagesView;


	public TocItemViewHolder(View view) {
		super(view);

		titleView = view.findViewById(R.id.title);
		pagesView = view.findViewById(com.bdfm.bdmag.android.R.id.pages);
	}
}
