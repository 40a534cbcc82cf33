package librarylist;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.util.Comparator;

/**
 * Orders library items for the list by title (case-insensitive, items without a title last), then
 * newest stored first.
 */
public final class LibraryItemComparator<T> implements Comparator<Object> {
    @Override
    public int compare(Object o, Object o1) {
        MyLibraryItem a = (MyLibraryItem) o;
        MyLibraryItem b = (MyLibraryItem) o1;
        String ta = a.getTitle();
        String tb = b.getTitle();
        if (ta == null || tb == null) {
            if (ta != tb) {
                return ta == null ? 1 : -1;
            }
        } else {
            int byTitle = ta.compareToIgnoreCase(tb);
            if (byTitle != 0) {
                return byTitle;
            }
        }
        return Long.compare(b.storageId, a.storageId);
    }
}
