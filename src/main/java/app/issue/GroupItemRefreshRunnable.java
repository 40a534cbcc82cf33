/*
 * Calls onItemSelected on a library item provider, but only while it still applies: the weakly
 * held provider must still exist and its group item's item must carry the stored issue id as its
 * storage id. In every other case run does nothing.
 */
package app.issue;

import app.library.holder.LibraryItemProvider;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

public class GroupItemRefreshRunnable implements Runnable {

    public final LibraryEventHub.ListenerCache.WeakListener groupRef;
    public final long issueId;

    public GroupItemRefreshRunnable(final LibraryEventHub.ListenerCache.WeakListener groupRef, final long issueId) {
        this.groupRef = groupRef;
        this.issueId = issueId;
    }

    @Override
    public void run() {
        final LibraryEventHub.ListenerCache.WeakListener groupRef = this.groupRef;
        final long issueId = this.issueId;
        // The provider sits behind a weak reference and may already be collected, giving null.
        final LibraryItemProvider libraryItemProvider = groupRef.listener.get();
        MyLibraryGroupItem myLibraryGroupItem;
        if (libraryItemProvider != null) {
            myLibraryGroupItem = libraryItemProvider.getMyLibraryGroupItem();
        }
        else {
            myLibraryGroupItem = null;
        }
        boolean b = false;
        if (myLibraryGroupItem != null) {
            final MyLibraryItem item = myLibraryGroupItem.item;
            // e.g. issueId 42 matches only an item whose storageId is 42; a group without an item
            // never matches.
            if (item != null && item.storageId == issueId) {
                b = true;
            }
        }
        if (b) {
            libraryItemProvider.onItemSelected();
        }
    }
}
