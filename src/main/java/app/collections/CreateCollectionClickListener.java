/*
 * Publishes a collection update event with code 1 and no collection when the create row is tapped.
 */
package app.collections;

import android.view.View;

import bus.EventBus;
import app.pageset.CollectionUpdateEvent;

public class CreateCollectionClickListener implements View.OnClickListener {

    public CreateCollectionClickListener(BookmarkCollectionsAdapter.LabelHolder holder) {

    }

    @Override
    public void onClick(View v) {
        EventBus.instance.publisher.publish(new CollectionUpdateEvent(1, null));
    }
}
