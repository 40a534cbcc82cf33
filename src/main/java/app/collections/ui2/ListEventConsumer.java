/*
 * Handles the list results and bus events of CollectionsDialog, with the action number selecting
 * the branch: 0 is the first load, 2 an update event, 3 a reload, and 1 or any other number an
 * error. In both load paths, removeHidden filters the collections before they reach the adapter.
 */
package app.collections.ui2;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.flows.BookmarksView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.collections.BookmarkCollectionsAdapter;
import bus.EventBus;
import app.feed.BindingConsumer;
import app.pageset.CollectionUpdateEvent;
import io.reactivex.functions.Consumer;

import java.util.List;

public final class ListEventConsumer implements Consumer {

    public final int action;
    public final CollectionsDialog owner;

    @Override
    public final void accept(Object obj) {
        switch (this.action) {
            case 0:
                CollectionsDialog collectionsDialog = this.owner;
                List list = (List) obj;
                collectionsDialog.bookmarksList.setVisibility(View.VISIBLE);
                CollectionAdapter collectionAdapter = new CollectionAdapter(collectionsDialog, collectionsDialog.removeHidden(list));
                collectionsDialog.adapter = collectionAdapter;
                collectionsDialog.bookmarksList.setAdapter(collectionAdapter);
                collectionsDialog.showBookmarks();
                // The update-event subscription starts only once the first list has loaded, so
                // this consumer does not see events sent before that.
                collectionsDialog.disposables.add(
                        EventBus.INSTANCE
                                .listen(CollectionUpdateEvent.class)
                                .subscribe(new ListEventConsumer(collectionsDialog, 2))
                );
                return;
            case 1:
                this.owner.showError((Throwable) obj);
                return;
            case 2:
                CollectionsDialog collectionsDialog2 = this.owner;
                CollectionUpdateEvent updateEvent = (CollectionUpdateEvent) obj;
                // Only kind 4 is handled: the dialog closes, and if a host is set it is cast to
                // BindingConsumer. Its three arguments are used as a BookmarksView, a Service and
                // a String to show the chosen collection.
                if (updateEvent.kind == 4) {
                    collectionsDialog2.dismiss();
                    CollectionsDialog.Host host = collectionsDialog2.host;
                    if (host != null) {
                        Collection collection = updateEvent.collection;
                        BindingConsumer consumer = (BindingConsumer) host;

                        int index = BookmarksView.index;
                        ((BookmarksView) consumer.arg1).showCollection(
                                (Service) consumer.arg2,
                                (String) consumer.arg3,
                                collection);
                    }
                }
                return;
            case 3:
                CollectionsDialog collectionsDialog3 = this.owner;
                List list2 = (List) obj;
                BookmarkCollectionsAdapter adapter = collectionsDialog3.adapter;
                adapter.updateCollections(collectionsDialog3.removeHidden(list2));
                adapter.notifyDataSetChanged();
                collectionsDialog3.showBookmarks();
                return;
            default:
                this.owner.showError((Throwable) obj);
                return;
        }
    }

    public ListEventConsumer(CollectionsDialog dialog, int i) {
        this.action = i;
        this.owner = dialog;
    }
}
