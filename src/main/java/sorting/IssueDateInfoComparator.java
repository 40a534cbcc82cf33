package sorting;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.Comparator;

/** Orders issue dates newest first; entries without a date go last. */
public final class IssueDateInfoComparator implements Comparator<IssueDateInfo> {
    public static final IssueDateInfoComparator INSTANCE = new IssueDateInfoComparator();

    private IssueDateInfoComparator() {
    }

    @Override
    public int compare(IssueDateInfo first, IssueDateInfo second) {
        if (first.date == null || second.date == null) {
            return first.date == null ? (second.date == null ? 0 : 1) : -1;
        }
        return second.date.compareTo(first.date);
    }
}
