package search;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A search over a fixed list: while active, the results hold the entries whose text contains the
 * query (case-insensitive); otherwise all entries. The listener runs after every change.
 */
public class SearchState<T> {
    public boolean active;
    public String query = "";
    public final List<T> source = new ArrayList<>();
    public final SearchResults<T> results = new SearchResults<>();
    public Runnable listener;

    public SearchState(List<? extends T> source, Runnable listener) {
        if (source != null) {
            this.source.addAll(source);
        }
        this.listener = listener;
        applyFilter();
    }

    /** Refills the results from the source for the current query, then tells the listener. */
    public void applyFilter() {
        results.items.clear();
        String needle = query == null ? "" : query.toLowerCase(Locale.getDefault());
        for (T entry : source) {
            if (!active || needle.isEmpty()
                    || String.valueOf(entry).toLowerCase(Locale.getDefault()).contains(needle)) {
                results.items.add(entry);
            }
        }
        if (listener != null) {
            listener.run();
        }
    }
}
