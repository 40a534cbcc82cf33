/*
 * Shows a list of Region entries as RecyclerView rows with a title and an item count, reusing the
 * language-item row layout. A tap on a row goes through a ViewClickListener built with the region,
 * which hands it to this adapter's listener; unlike country selection, no filter is passed along.
 */
package app.publications2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.publications.model.Region;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RegionAdapter extends RecyclerView.Adapter {
	public final List<Region> regions;
	/**
	 * Read at click time; when it is null, taps on rows do nothing.
	 */
	public RegionSelectedListener listener;

	public interface RegionSelectedListener {
		void onRegionSelected(Region region);
	}

	public final class RegionViewHolder extends RecyclerView.ViewHolder {
		public static final int DEFAULT_TYPE = 0;

		public final TextView count;
		public final TextView title;

		public RegionViewHolder(View view) {
			super(view);
			this.title = (TextView) view.findViewById(com.bdfm.bdmag.android.R.id.title);
			this.count = (TextView) view.findViewById(R.id.count);
		}
	}

	public RegionAdapter(List<Region> regions) {
		this.regions = regions;
	}

	@Override
	public int getItemCount() {
		return regions.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		RegionViewHolder regionViewHolder = (RegionViewHolder) viewHolder;
		Intrinsics.checkNotNullParameter(regionViewHolder, "holder");
		// get throws IndexOutOfBoundsException for a position outside the list, so the list must
		// not shrink without the adapter being told.
		Region region = regions.get(position);
		Intrinsics.checkNotNullParameter(region, "region");
		regionViewHolder.title.setText(region.getTitle());
		// String.valueOf keeps setText(int) from treating the count as a string resource id.
		regionViewHolder.count.setText(String.valueOf(region.getItemsCount()));
		View itemView = regionViewHolder.itemView;
		// Rebinding a recycled row replaces its click listener, so the tap reports the region
		// shown now.
		itemView.setOnClickListener(new ViewClickListener(this, region));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		Intrinsics.checkNotNullParameter(viewGroup, "parent");
		// The language-item layout is reused; it only needs the title and count ids that the
		// holder looks up.
		View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.local_store_language_item, viewGroup, false);
		Intrinsics.checkNotNullExpressionValue(inflate, "from(parent.context).inflate(R.layout.local_store_language_item, parent, false)");
		return new RegionViewHolder(inflate);
	}
}
