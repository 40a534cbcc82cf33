/*
 * Keeps an offline full-text index of downloaded issues in SQLite FTS4 tables on the app's open
 * database. full_text_search holds one row per article with issue details and text. suggestions
 * holds title and text under the same docid, for suggestion snippets. full_text_search_history
 * records past queries, and full_text_search_index is an fts4aux view over the terms in
 * suggestions. indexIssue walks an issue's pages and calls indexArticle; deleteIssue removes an
 * issue from both tables; searchArticles maps matches back to Article objects. query turns any
 * cursor into maps of strings.
 */
package search;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.search.SearchQuery;

import app.article2.Article;
import app.article2.IssueLayout;
import app.article2.Issue;
import app.article2.Page;
import app.article2.TextBlock;
import app.di.AppComponent4;

import com.evsanor.pressreader.android.core.DataStorageHelper;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.net.SearchService.Recommendation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import io.reactivex.Single;

public class SearchDatabase {
    public final SQLiteDatabase database;

    public SearchDatabase(DataStorageHelper storageHelper) {
        database = storageHelper.getOpenDatabase();

        final Set<String> tables = new HashSet<>();
        // A limit of -1 reads every table name. Each table is created only when missing, so
        // opening an existing database keeps its data.
        for (HashMap<String, String> map : query("SELECT name FROM sqlite_master WHERE type = 'table'", -1)) {
            tables.add(map.get("name"));
        }

        if (!tables.contains("full_text_search")) {
            // The porter tokenizer stems English words, so a search for "run" also matches
            // "running".
            database.execSQL("CREATE VIRTUAL TABLE full_text_search USING FTS4 ("
                    + "issue_id TEXT NOT NULL,"
                    + "issue_title TEXT NOT NULL,"
                    + "issue_publish_date TEXT NOT NULL,"
                    + "language_code TEXT,"
                    + "article_id TEXT NOT NULL,"
                    + "article_title TEXT,"
                    + "article_subtitle TEXT,"
                    + "article_annotation TEXT,"
                    + "article_text TEXT, tokenize=porter);");
        }
        if (!tables.contains("suggestions")) {
            // The simple tokenizer does no stemming, so snippets return words as they were
            // written.
            database.execSQL("CREATE VIRTUAL TABLE suggestions USING FTS4 ("
                    + "article_title TEXT,"
                    + "article_text TEXT, tokenize=simple);");
        }
        if (!tables.contains("full_text_search_history")) {
            database.execSQL("CREATE VIRTUAL TABLE full_text_search_history USING FTS4 ("
                    + "history_text TEXT, history_time LONG);");
        }
        if (!tables.contains("full_text_search_index")) {
            // fts4aux gives a read-only, per-term view of the suggestions index.
            database.execSQL("CREATE VIRTUAL TABLE full_text_search_index USING FTS4AUX (suggestions);");
        }
    }

    /**
     * Suggestions rows share their docid with full_text_search rows. The docids are therefore read
     * first, then the suggestions deleted, then the main rows; doing it in the other order would
     * lose the docids.
     */
    public void deleteIssue(MyLibraryItem libraryItem) {
        try {
            final String issueCode = String.valueOf(libraryItem.getIssueCode());
            // LIKE without wildcards acts as an equality test that ignores ASCII case.
            final String selectSuggestions = "SELECT docid from full_text_search WHERE issue_id LIKE ?";
            Cursor cursor = database.rawQuery(selectSuggestions, new String[]{issueCode});

            while (cursor.moveToNext()) {
                final String deleteSuggestion = "DELETE FROM suggestions WHERE docid = " + cursor.getInt(0);
                database.execSQL(deleteSuggestion);
            }

            cursor.close();

            final String deleteRecord = "DELETE FROM full_text_search WHERE issue_id LIKE ?";
            database.execSQL(deleteRecord, new Object[]{issueCode});
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void indexIssue(MyLibraryItem libraryItem) {
        try {
            final IssueLayout layout = IssueLayout.load(libraryItem);
            final int N = layout.getPages().size();

            // Names of every article in a chain already indexed, so an article continued across
            // pages is indexed once, through the first piece found.
            final List<String> ids = new ArrayList<>();

            for (int i = 0; i < N; ++i) {
               final Page page = layout.getPage(i);

               if (page != null && page.areas != null) {
                   final int K = page.areas.size();
                   for (int j = 0; j < K; ++j) {
                       final Article article = page.areas.get(j);
                       if (article != null && !ids.contains(article.getName())) {
                           final List<Article> articleList = article.collectChain(true, true);
                           for (Article at : articleList) {
                               final String name = at.getName();
                               if (!ids.contains(name)) {
                                   ids.add(name);
                               }
                           }

                           // Only the article found first is indexed; the other members of its
                           // chain are just marked as seen.
                           indexArticle(article);
                       }
                   }
               }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Results whose issue is not in the library, whose layout fails to load or whose article is
     * not in the layout are skipped; order follows the query results.
     */
    public List<Article> searchArticles(SearchQuery searchQuery) {
        final List<Article> articles = new ArrayList<>();

        for (HashMap<String, String> map : queryFullText(searchQuery)) {
            final String articleId =  map.get("article_id");
            final String issueId =  map.get("issue_id");

            MyLibraryItem libraryItem = AppComponent4.getInstance().getMyLibrary().findItemById(issueId);
            if (libraryItem != null) {
                // The layout is loaded once and cached on the library item for later searches.
                if (libraryItem.articles == null) {
                    libraryItem.articles = IssueLayout.load(libraryItem);
                }
                IssueLayout layout = libraryItem.articles;

                if (layout != null) {
                    // article_id must be a UUID string: fromString throws otherwise, and the
                    // exception leaves this method. String.valueOf gives the canonical lowercase
                    // form used as the map key.
                    UUID uuid = UUID.fromString(articleId);
                    Article article;
                    if (uuid == null) {
                        article = null;
                    } else {
                        article = layout.articleMap.get(String.valueOf(uuid));
                    }
                    if (article != null) {
                        articles.add(article);
                    }
                }
            }
        }
        return articles;
    }

    /**
     * Quotes in the query text are doubled by escape before it goes inside the MATCH literal;
     * results are capped at 1000 rows by both LIMIT and query.
     */
    public final List<HashMap<String, String>> queryFullText(SearchQuery searchQuery) {
        return query("SELECT issue_id, issue_title, issue_publish_date, language_code, article_id, article_title, "
                + "article_subtitle, article_annotation, article_text "
                + " from full_text_search where full_text_search MATCH '"
                + escape(searchQuery.getText())
                + "' LIMIT 1000", 1000);
    }

    /**
     * Wraps suggestion job kind 0 in a Single on the io scheduler. Any error becomes an empty list
     * instead of an error.
     */
    public io.reactivex.Single<List<Recommendation>> suggest(String str, int i) {
        SearchCallable callable = new SearchCallable(this, str, i, 0);
        return new io.reactivex.internal.operators.single.SingleFromCallable<>(callable).onErrorReturnItem(new ArrayList<>()).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Doubles single quotes for use inside an SQL string literal: O'Neil becomes O''Neil. A null
     * value throws.
     */
    public final String escape(String value) {
        return value.replace("'", "''");
    }

    /**
     * Returns 0 when both rows are written, and -1 when collecting the text or writing fails.
     */
    public final long indexArticle(Article article) {
        StringBuilder builder = new StringBuilder();
        List<String> textList;
        try {
            textList = article.getAllText();
        } catch (Throwable th) {
            th.printStackTrace();
            return -1L;
        }
        // Text pieces are joined with no separator.
        for (String text : textList) {
            builder.append(text);
        }

        // Runs outside the try, so a null issue or a failing getId propagates to the caller;
        // indexIssue catches it.
        final Issue issue = article.issue;
        final String issue_id = issue.getId();

        // info
        final TextBlock title = article.getTitleBlock();
        final TextBlock sub = article.subtitleBlock;
        final TextBlock ann = article.getBodyBlock();

        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            final String issueTitle = issue.getTitle();
            // issue_title is NOT NULL, so a missing title is routed to the catch and the article
            // is skipped with -1.
            if (issueTitle == null) {
                throw new NullPointerException();
            }
            // Missing blocks are stored as empty strings.
            final String titleText = title == null ? "" : title.text;
            final String subText = sub == null ? "" : sub.text;
            final String annText = ann == null ? "" : ann.text;
            final String fullText = builder.toString();

            final String insert = "REPLACE INTO full_text_search(issue_id, issue_title, issue_publish_date, "
                    + "language_code, article_id, article_title, article_subtitle, article_annotation, article_text) "
                    + "VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?);";

            // String.valueOf turns a null language code or name into the text "null".
            database.execSQL(insert, new Object[]{
                    String.valueOf(issue_id),
                    issueTitle,
                    dateFormat.format(issue.getDate()),
                    String.valueOf(issue.languageCode),
                    String.valueOf(article.name),
                    titleText,
                    subText,
                    annText,
                    fullText});
            // last_insert_rowid() is the docid of the full_text_search row just written, which
            // links the two rows. It must run right after that insert on the same connection.
            final String insertSuggestion = "REPLACE INTO suggestions(docid, article_title, article_text) VALUES(last_insert_rowid(), ?, ?);";
            database.execSQL(insertSuggestion, new Object[]{titleText, fullText});
            return 0L;
        } catch (Throwable e) {
            e.printStackTrace();
            return -1L;
        }
    }

    /**
     * A limit of 0 or below reads every row; a positive limit stops after that many. Each row maps
     * column name to text, and the cursor is closed after the loop.
     */
    public final List<HashMap<String, String>> query(String sql, int limit) {
        Cursor cursor;
        cursor = database.rawQuery(sql, null);
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        String[] columnNames = cursor.getColumnNames();

        String valueStr;
        while ((limit <= 0 || limit > list.size()) && cursor.moveToNext()) {
            HashMap<String, String> row = new HashMap<>(columnNames.length);
            for (int i = 0; i < columnNames.length; ++i) {
                String columnName = columnNames[i];
                switch (cursor.getType(i)) {
                    case Cursor.FIELD_TYPE_STRING:
                        valueStr = cursor.getString(i);
                        break;

                    case Cursor.FIELD_TYPE_INTEGER:
                        // Integers are read with getInt, so the text is the int value of the
                        // column.
                        valueStr = String.valueOf(cursor.getInt(i));
                        break;

                    case Cursor.FIELD_TYPE_FLOAT:
                        valueStr = String.valueOf(cursor.getFloat(i));
                        break;

                    case Cursor.FIELD_TYPE_NULL:
                        // SQL NULL becomes the text "null", which callers cannot tell apart from a
                        // stored word "null".
                        valueStr = "null";
                        break;

                    case Cursor.FIELD_TYPE_BLOB:
                    default:
                        // Blob columns, and any other type, throw, which ends the whole query.
                        throw new RuntimeException("Conversion not supported (" + cursor.getType(i) + ")");

                }
                row.put(columnName, valueStr);
            }
            list.add(row);
        }
        cursor.close();
        return list;
    }
}
