/*
 * Saves each submitted search query, with the current time, to the full-text history table, then
 * passes it to an optional listener.
 */
package search;

import app.search.SearchQuery;

import app.di.AppComponent4;

import java.util.Objects;

public class SearchHistoryManager {

    public OnSearchListener listener;

    public SearchHistoryManager() {
    }

    public void saveHistory(SearchQuery query) {
        // The SearchDatabase comes from AppComponent4's getRewardsManager and must be non-null.
        final SearchDatabase database = AppComponent4.getInstance().getRewardsManager();
        final String queryText = query.getText();
        Objects.requireNonNull(database);

        long currentTimeMillis = System.currentTimeMillis();
        // The time is in milliseconds. REPLACE without a rowid adds a new FTS row on each call;
        // the history query groups by text, so repeats show once.
        String insert = "REPLACE INTO full_text_search_history(history_text, history_time) VALUES('"
                + database.escape(queryText) + "', " + currentTimeMillis + ");";
        try {
            database.database.execSQL(insert);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The listener is read once into a local. It runs even when saving failed, and its boolean
        // result is ignored.
        OnSearchListener currentListener = listener;
        if (currentListener != null) {
            currentListener.accept(query);
        }
    }

    public interface OnSearchListener {
        boolean accept(SearchQuery parsedQuery);
    }
}
