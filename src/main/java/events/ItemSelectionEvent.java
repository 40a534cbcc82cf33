package events;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

/**
 * Published when a library item is selected or unselected in the library's selection mode.
 */
public final class ItemSelectionEvent {
    public final MyLibraryItem item;
    public final boolean selected;

    public ItemSelectionEvent(MyLibraryItem item, boolean selected) {
        this.item = item;
        this.selected = selected;
    }
}
