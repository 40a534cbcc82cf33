package events;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

/**
 * Published once per library item when the item becomes locked (see MyLibraryItem.setDownloadReady).
 */
public final class IssueLockedEvent {
    public final MyLibraryItem item;

    public IssueLockedEvent(MyLibraryItem item) {
        this.item = item;
    }
}
