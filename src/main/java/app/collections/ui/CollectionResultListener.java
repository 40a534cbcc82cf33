/*
 * Turns a tap on a collection into the popup's result: it packs the collection cid taken from the
 * fragment's arguments, the chosen collection and its profile id into an Intent, then finishes the
 * fragment with that Intent for its target controller.
 */
package app.collections.ui;

import android.content.Intent;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

public final class CollectionResultListener implements CollectionsAdapter.OnCollectionSelectedListener
{
    public final CollectionsFragment fragment;
    
    public CollectionResultListener(final CollectionsFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onCollectionSelected(final Collection collection, final String profileId) {
        final Intent intent = new Intent();
        intent.putExtra("COLLECTIONS_CID", this.fragment.getArgs().getString("COLLECTIONS_CID"));
        intent.putExtra("SELECTED_COLLECTION", collection);
        intent.putExtra("SELECTED_COLLECTION_PROFILE_ID", profileId);
        // -1 equals Activity.RESULT_OK, so the target receives this as a completed choice.
        this.fragment.finishWithTargetController(-1, intent);
    }
}
