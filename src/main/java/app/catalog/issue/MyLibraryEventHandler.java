/*
 * Serves as both the filter and the consumer for the library event subscriptions a
 * DownloadStateTracker sets up, and kind decides the role. As a filter it passes only events for
 * the tracker's entry. As a consumer it turns an item event into a new State, or for a library
 * change it recomputes the state from the library. Either way it pushes the result into the
 * tracker's subject so the views update.
 */
package app.catalog.issue;

import kotlin.jvm.internal.Intrinsics;

import downloads.BookItem;
import app.events2.MyLibraryItemState;
import app.mylibrary.DocumentItem;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

public final class MyLibraryEventHandler implements Consumer, Predicate {

    // 0 and 2: item filters, 1 and 3: item state updates, 4: library change
    public final int kind;

    public final DownloadStateTracker tracker;

    @Override // io.reactivex.functions.Predicate
    public boolean test(Object o) {
        boolean z;
        // Kind 0 and every other kind run the same match, so kind matters only in accept.
        switch (this.kind) {
            case 0:
                DownloadStateTracker downloadStateTracker = this.tracker;
                MyLibraryItemState event = (MyLibraryItemState) o;
                Intrinsics.checkNotNullParameter(downloadStateTracker, "this$0");
                Intrinsics.checkNotNullParameter(event, "event");
                // The event's item must be non-null, since getCid is called on it directly.
                MyLibraryItem myLibraryItem = event.item;
                // documents and books are matched by cid only
                if (myLibraryItem instanceof DocumentItem || (myLibraryItem instanceof BookItem)) {
                    z = Intrinsics.areEqual(myLibraryItem.getCid(), downloadStateTracker.newspaper.getCid());
                    return z;
                } else if (Intrinsics.areEqual(myLibraryItem.getCid(), downloadStateTracker.newspaper.getCid())) {
                    z = Intrinsics.areEqual(event.item.getIssueDate(), downloadStateTracker.newspaper.getIssueDate());
                    return z;
                } else {
                    return false;
                }
            default:
                DownloadStateTracker downloadStateTracker2 = this.tracker;
                MyLibraryItemState event2 = (MyLibraryItemState) o;
                Intrinsics.checkNotNullParameter(downloadStateTracker2, "this$0");
                Intrinsics.checkNotNullParameter(event2, "event");
                MyLibraryItem myLibraryItem2 = event2.item;
                if (myLibraryItem2 instanceof DocumentItem || (myLibraryItem2 instanceof BookItem)) {
                    z = Intrinsics.areEqual(myLibraryItem2.getCid(), downloadStateTracker2.newspaper.getCid());
                    return z;
                } else if (Intrinsics.areEqual(myLibraryItem2.getCid(), downloadStateTracker2.newspaper.getCid())) {
                    z = Intrinsics.areEqual(event2.item.getIssueDate(), downloadStateTracker2.newspaper.getIssueDate());
                    return z;
                } else {
                    return false;
                }
        }
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object o) {
        // Kinds 1 and 3 build the State from the event's item; any other kind, including 4,
        // ignores the event's contents and looks the entry up again.
        switch (this.kind) {
            case 1:
                DownloadStateTracker downloadStateTracker = this.tracker;
                MyLibraryItemState myLibraryItemState2 = (MyLibraryItemState) o;
                Intrinsics.checkNotNullParameter(downloadStateTracker, "this$0");
                // toState also records the item's progress on the tracker when the item is queued.
                downloadStateTracker.states.onNext(downloadStateTracker.toState(myLibraryItemState2.item));
                return;
            case 3:
                DownloadStateTracker downloadStateTracker2 = this.tracker;
                MyLibraryItemState myLibraryItemState3 = (MyLibraryItemState) o;
                Intrinsics.checkNotNullParameter(downloadStateTracker2, "this$0");
                downloadStateTracker2.states.onNext(downloadStateTracker2.toState(myLibraryItemState3.item));
                return;
            default:
                DownloadStateTracker downloadStateTracker3 = this.tracker;
                MyLibraryCatalog.LibraryChangedEvent changedEvent = (MyLibraryCatalog.LibraryChangedEvent) o;
                Intrinsics.checkNotNullParameter(downloadStateTracker3, "this$0");
                // The event is only cast; the state comes from a fresh library lookup and reflects
                // the library as it is when the event arrives.
                downloadStateTracker3.states.onNext(downloadStateTracker3.currentState());
                return;
        }
    }

    /**
     * When used as a consumer of item events, kind must be 1 or 3, because other kinds cast the
     * event to LibraryChangedEvent.
     */
    public MyLibraryEventHandler(DownloadStateTracker owner, int i2) {
        this.kind = i2;
        this.tracker = owner;
    }
}
