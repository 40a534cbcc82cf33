/*
 * Runs one of three jobs chosen by kind. Kind 0 builds term suggestions from the suggestions FTS
 * table for typed text. Kind 1 lists matching past queries from the history table. Kind 2 hands a
 * feed array to HomeFeedSource.notifyProgress and returns the array. source, input and limit hold
 * job-specific objects that call() casts back.
 */
package search;

import android.database.Cursor;
import android.text.TextUtils;

import app.feed2.HomeFeedSource;

import com.google.gson.JsonArray;
import com.evsanor.pressreader.android.core.net.SearchService.Recommendation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class SearchCallable implements Callable {
    public final Object source;
    public final Object input;
    public final int limit;
    public final int kind;

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                SearchDatabase searchDatabase = (SearchDatabase) source;
                String string = (String) input;
                int n = limit;
                Objects.requireNonNull(searchDatabase);
                // True only when the raw text ends in a space, which means the last word is
                // finished; wordCount is then raised by one so the snippet returns one more token.
                // input must be non-null, because the replaceAll below runs on it anyway.
                boolean endsWithSpace = true;
                if (string == null || string.length() <= 0 || string.charAt(string.length() - 1) != ' ') {
                    endsWithSpace = false;
                }
                // Keeps only letters, marks, digits, underscores and whitespace, collapses runs of
                // whitespace, trims, and splits into words: "Hello, wor" becomes ["Hello", "wor"].
                String[] words = string.replaceAll("[^\\p{L}\\p{M}\\p{N}_\\s]", "").replaceAll("\\s+", " ").trim().split("\\s");
                int wordCount = words.length;
                // Turn every word into a prefix term for the FTS match
                StringBuilder builder = new StringBuilder();
                // Each word becomes a prefix term, so ["Hello", "wor"] gives "Hello* wor*".
                for (int i = 0; i < wordCount; i++) {
                    builder.append(words[i]);
                    builder.append("*");
                    if (i < wordCount - 1) {
                        builder.append(" ");
                    }
                }
                if (endsWithSpace) {
                    wordCount++;
                }
                String match = builder.toString();
                ArrayList arrayList = new ArrayList();
                // The length counts the added asterisks: "a" gives "a*" (2, no query) and "ab"
                // gives "ab*" (3, queried). Empty input gives "*" and returns an empty list.
                if (match.length() >= 3) {
                    // With empty markers, column -1 (any column) and wordCount tokens, the FTS4
                    // snippet returns a plain run of about wordCount words from the matching text.
                    String sql = "SELECT DISTINCT (snippet(suggestions,'','','', -1, " + wordCount
                            + ")) AS term FROM suggestions WHERE suggestions MATCH '" + match + "' LIMIT " + n + ";";
                    HashSet<String> seen = new HashSet<>();
                    Cursor cursor = searchDatabase.database.rawQuery(sql, null);
                    while (cursor.moveToNext()) {
                        String term = cursor.getString(0).replaceAll("[^\\p{L}\\p{M}\\p{N}_\\s]", "").replaceAll("\\s+", " ")
                                .trim();
                        // Terms that are empty after cleaning are dropped. Duplicates are removed
                        // without regard to case, and the casing seen first is kept.
                        if (!TextUtils.isEmpty(term) && !seen.contains(term.toLowerCase())) {
                            seen.add(term.toLowerCase());
                            arrayList.add(new Recommendation(term));
                        }
                    }
                    cursor.close();
                }
                return arrayList;
            }
            case 1: {
                SearchDatabase searchDatabase = (SearchDatabase) source;
                String string2 = (String) input;
                int n2 = limit;
                Objects.requireNonNull(searchDatabase);
                ArrayList arrayList = new ArrayList();
                try {
                    String string3;
                    // Null or empty text lists the whole history; otherwise the escaped text is
                    // matched as a prefix. Rows are grouped by text and ordered newest first.
                    if (TextUtils.isEmpty(string2)) {
                        string3 = "SELECT history_text, history_time FROM full_text_search_history group by history_text order by history_time DESC";
                    } else {
                        String string4 = "SELECT history_text, history_time FROM full_text_search_history where history_text MATCH '";
                        String string5 = "*' group by history_text order by history_time DESC";
                        string3 = string4 + searchDatabase.escape(string2) + string5;
                    }
                    // query stops after n2 rows; n2 of 0 or below means no cap.
                    for (HashMap<String, String> hashMap : searchDatabase.query(string3, n2)) {
                        String string6 = hashMap.get("history_text");
                        SuggestionItem recommendation = new SuggestionItem(string6);
                        arrayList.add(recommendation);
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                return arrayList;
            }
        }
        // Kind 2, and any kind besides 0 and 1, ends up here.
        HomeFeedSource dataSource = (HomeFeedSource) source;
        JsonArray feeds = (JsonArray) input;
        dataSource.notifyProgress(feeds, limit, 0);
        return feeds;
    }

    /**
     * This constructor fixes kind to 2, the feed job.
     */
    public SearchCallable(HomeFeedSource source, JsonArray input, int limit) {
        kind = 2;
        this.source = source;
        this.input = input;
        this.limit = limit;
    }

    /**
     * kind should be 0 or 1 here; any other value takes the feed path, which casts source to
     * HomeFeedSource.
     */
    public SearchCallable(SearchDatabase database, String query, int limit, int kind) {
        this.kind = kind;
        this.source = database;
        this.input = query;
        this.limit = limit;
    }
}
