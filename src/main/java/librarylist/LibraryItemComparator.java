package librarylist;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.util.Comparator;

/**
 * Orders library items for the list by title (case-insensitive, items without a title last), then
 * newest stored first.
 */
public final class LibraryItemComparator<T> implements Comparator<Object> {
    @Override
    public int compare(Object first, Object second) {
        MyLibraryItem firstItem = (MyLibraryItem) first;
        MyLibraryItem secondItem = (MyLibraryItem) second;
        String firstTitle = firstItem.getTitle();
        String secondTitle = secondItem.getTitle();
        if (firstTitle == null || secondTitle == null) {
            if (firstTitle != secondTitle) {
                return firstTitle == null ? 1 : -1;
            }
        } else {
            int byTitle = firstTitle.compareToIgnoreCase(secondTitle);
            if (byTitle != 0) {
                return byTitle;
            }
        }
        return Long.compare(secondItem.storageId, firstItem.storageId);
    }
}
