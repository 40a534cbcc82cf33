/*
 * Reuses BookmarkCollectionsAdapter as a plain collection list with no issue, page set, selected
 * pages or top row, so its rows are the create row, the collections and an optional header. Its
 * holders hide the selection checkbox and turn content taps into events, and the header uses the
 * my_collections title.
 */
package app.collections;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.List;

import bus.EventBus;
import app.pageset.CollectionUpdateEvent;

public class CollectionsAdapter extends BookmarkCollectionsAdapter {

    public CollectionsAdapter(List<Collection> collections) {
        // With hasCreateRow false there is no page or summary row, so the null selectedPages is
        // never read.
        super(collections, null, null, null, false);
    }

    @Override
    public RecyclerView.ViewHolder createCollectionHolder(LayoutInflater inflater, ViewGroup parent) {
        return new CollectionsHolder(inflater.inflate(R.layout.labels_list_label, parent, false));
    }

    @Override
    public String toString() {
        return " Adapter " + getClass().getName() +
                " CollectionsAdapter" +
                " Count " + getItemCount();
    }

    @Override
    public int getHeaderTitleRes() {
        return R.string.my_collections;
    }

    public class CollectionsHolder extends BookmarkCollectionHolder {
        public CollectionsHolder(View v) {
            super(v);
        }

        @Override
        public void bind(int position, ViewBinderHelper swipeBinder) {
            super.bind(position, swipeBinder);
            selectionBox.setVisibility(View.GONE);
        }

        @Override
        public void onContentClick(Collection collection) {
            // Publishes code 4 with the tapped collection.
            EventBus.instance.publisher.publish(new CollectionUpdateEvent(4, collection, null));
        }
    }
}
