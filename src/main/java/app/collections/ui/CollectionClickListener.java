package app.collections.ui;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

/**
 * A tap on a collection row reports that collection, with the list's profile id, to the adapter's
 * listener; with no listener set the tap does nothing.
 */
public final class CollectionClickListener implements View.OnClickListener {
    public final CollectionsAdapter.OnCollectionSelectedListener listener;
    public final Collection collection;
    public final String profileId;

    public CollectionClickListener(CollectionsAdapter.OnCollectionSelectedListener listener, Collection collection, String profileId) {
        this.listener = listener;
        this.collection = collection;
        this.profileId = profileId;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onCollectionSelected(collection, profileId);
        }
    }
}
