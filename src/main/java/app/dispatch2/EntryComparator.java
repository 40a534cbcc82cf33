package app.dispatch2;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders the services a sign-in matched (entries of service name to display title) for the chooser:
 * by title, ignoring case, then by name.
 */
public final class EntryComparator implements Comparator<Map.Entry> {
    public static final EntryComparator ENTRY_ORDER = new EntryComparator();

    @Override
    public int compare(Map.Entry first, Map.Entry second) {
        int byTitle = String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(first.getValue()), String.valueOf(second.getValue()));
        return byTitle != 0 ? byTitle : String.valueOf(first.getKey()).compareTo(String.valueOf(second.getKey()));
    }
}
