/*
 * Filters and applies events for a library thumbnail. As a filter it passes only library item
 * events for the thumbnail's own cid and issue date. As a consumer, kind 0 records edit mode
 * changes, and any other kind adopts the event's item and forwards its action to the thumbnail's
 * subject.
 */
package app.catalog.issue;

import kotlin.jvm.internal.Intrinsics;

import app.events2.LibraryItemEvent;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

public final class SubscriptionEventHandler implements Predicate, Consumer {

    // 0: edit mode changes, otherwise library item events
    public final int kind;

    public final LibraryItemThumbnail owner;

    @Override // io.reactivex.functions.Predicate
    public boolean test(Object o) {
        // The same test runs for every kind; the event's item must be non-null, or the expression
        // check throws.
        IssueItemBase issueItemBase = this.owner;
        LibraryItemEvent e2 = (LibraryItemEvent) o;
        Intrinsics.checkNotNullParameter(issueItemBase, "this$0");
        Intrinsics.checkNotNullParameter(e2, "e");
        MyLibraryItem item = e2.item;
        Intrinsics.checkNotNullExpressionValue(item, "e.item");
        Intrinsics.checkNotNullParameter(item, "item");
        return Intrinsics.areEqual(issueItemBase.issue.getCid(), item.getCid()) && Intrinsics.areEqual(issueItemBase.issue.getIssueDate(), item.getIssueDate());
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object o) {
        switch (this.kind) {
            case 0:
                LibraryItemThumbnail thumbnail = this.owner;
                Boolean it = (Boolean) o;
                Intrinsics.checkNotNullParameter(thumbnail, "this$0");
                Intrinsics.checkNotNullExpressionValue(it, "it");
                // leaving edit mode clears the selection
                if (!(thumbnail.editMode = it.booleanValue())) {
                    thumbnail.selectAll = false;
                    thumbnail.editModeSubject.onNext(thumbnail.isBulkSelected());
                }
                return;
            default:
                LibraryItemThumbnail libraryItemThumbnail = this.owner;
                LibraryItemEvent event = (LibraryItemEvent) o;
                Intrinsics.checkNotNullParameter(libraryItemThumbnail, "this$0");
                MyLibraryItem item = event.item;
                Intrinsics.checkNotNullExpressionValue(item, "event.item");
                // The item is replaced before the action is emitted, so subscribers that read the
                // thumbnail's issue see the updated item.
                libraryItemThumbnail.issue = item;
                libraryItemThumbnail.libraryEventSubject.onNext(event.action);
                return;
        }
    }

    /**
     * Kind 0 must receive Boolean edit-mode values and other kinds LibraryItemEvents, or the cast
     * in accept fails.
     */
    public SubscriptionEventHandler(LibraryItemThumbnail libraryItemThumbnail, int i2) {
        this.kind = i2;
        this.owner = libraryItemThumbnail;
    }
}
