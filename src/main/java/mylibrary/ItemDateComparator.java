/*
 * Orders library items by storageId from largest to smallest, by comparing the second argument's
 * id with the first's.
 */
package mylibrary;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.util.Comparator;

public final class ItemDateComparator<T> implements Comparator {
    @Override
    public final int compare(Object o, Object o1) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((MyLibraryItem) o1).storageId,
                ((MyLibraryItem) o).storageId);
    }
}
