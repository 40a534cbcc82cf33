/*
 * Orders library items newest first at every step: by last read time, then publish time when read
 * times tie and are non-zero, then last open time falling back to publish time, and finally issue
 * date when both items have one.
 */
package app.issue;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.util.Comparator;
import java.util.Date;

public final class IssueDateComparator implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        final MyLibraryItem myLibraryItem = (MyLibraryItem) first;
        final MyLibraryItem myLibraryItem2 = (MyLibraryItem) second;
        final Long l = myLibraryItem.lastReadTime;
        final Long l2 = myLibraryItem2.lastReadTime;
        int result = l2.compareTo(l);
        // Equal read times of 0 skip the publish-time step, so two never-read items go straight to
        // the sort key.
        if (result == 0 && (l.compareTo(0L) != 0 || l2.compareTo(0L) != 0)) {
            result = myLibraryItem2.getPublishTime().compareTo(myLibraryItem.getPublishTime());
        }
        if (result == 0) {
            final Date issueDate = myLibraryItem.getIssueDate();
            final Long sortKey = sortKey(myLibraryItem);
            final Date issueDate2 = myLibraryItem2.getIssueDate();
            final int compareTo = sortKey(myLibraryItem2).compareTo(sortKey);
            if ((result = compareTo) == 0 && issueDate2 != null && issueDate != null) {
                result = issueDate2.compareTo(issueDate);
            }
        }
        return result;
    }

    /**
     * Uses lastOpenTime when positive, else publish time, e.g. open time 500 ranks above an
     * unopened item published at 300.
     */
    public final Long sortKey(final MyLibraryItem myLibraryItem) {
        if (myLibraryItem.lastOpenTime > 0L) {
            return myLibraryItem.lastOpenTime;
        }
        return myLibraryItem.getPublishTime();
    }
}
