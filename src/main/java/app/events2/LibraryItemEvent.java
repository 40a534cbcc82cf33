/*
 * Pairs a MyLibraryItem with one of three ItemEventType actions; both fields stay mutable after
 * construction.
 */
package app.events2;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

public class LibraryItemEvent {
    public MyLibraryItem item;
    public ItemEventType action;

    public LibraryItemEvent(MyLibraryItem item, ItemEventType action) {
        this.item = item;
        this.action = action;
    }

    public enum ItemEventType {
        IS_OPENED,
        PDF_READY,
        SAMPLE_REMOVED,
    }
}
