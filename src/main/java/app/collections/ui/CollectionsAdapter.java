/*
 * Shows a list of collections as rows with a title and reports a tap through its listener. The
 * list and the listener are public fields set from outside, and a caller that replaces the list
 * must call notifyDataSetChanged itself. Each bound row gets a fresh click handler carrying its
 * collection and the list's profile id.
 */
package app.collections.ui;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.social.CollectionList;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

public final class CollectionsAdapter extends RecyclerView.Adapter
{
    public CollectionList collections;
    public OnCollectionSelectedListener listener;
    
    public CollectionsAdapter() {
        // Starts with an empty list, so the item count is zero until data is assigned.
        this.collections = new CollectionList(0, 0);
    }
    
    @Override
    public int getItemCount() {
        return this.collections.size();
    }
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final CollectionViewHolder collectionViewHolder = (CollectionViewHolder)viewHolder;
        Intrinsics.checkNotNullParameter(collectionViewHolder, "holder");
        final Collection value = this.collections.get(position);
        Intrinsics.checkNotNullExpressionValue(value, "collection");
        // Every row shares the profile id of the whole list, and binding fails if it is null.
        final String profileId = this.collections.profileId;
        Intrinsics.checkNotNullExpressionValue(profileId, "collections.profileId");
        final OnCollectionSelectedListener listener = this.listener;
        Intrinsics.checkNotNullParameter(value, "collection");
        Intrinsics.checkNotNullParameter(profileId, "profileId");
        collectionViewHolder.titleView.setText(value.displayName);
        // Replacing the click handler on each bind keeps a recycled row from reporting the
        // collection it showed before.
        collectionViewHolder.itemView.setOnClickListener(new CollectionClickListener(listener, value, profileId));
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // The parent supplies layout parameters, and attachToRoot is false because RecyclerView
        // adds the row itself.
        final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.collections_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return new CollectionViewHolder(inflate);
    }
    
    public interface OnCollectionSelectedListener
    {
        void onCollectionSelected(final Collection p0, final String p1);
    }
}
