/*
 * Base of the paged feeds: a subclass supplies loadItems, getKey, isExhausted and reset, and
 * loadWithCallbacks wraps loadItems so each page is appended to items through addItems, passed to
 * loadArticleDetails, and then mapped by a LibraryTask. The feed keeps items and articles as
 * mutable lists that removeArticleById, clear and the subclasses change. parseArticles turns a
 * JSON array of feed blocks into feed rows. Before mapping, it fetches through ArticleApi the
 * bodies of any type 1 blocks sent without Data and writes them into the array. Registered
 * ArticleConsumer listeners get the article of each article row as details load, and
 * progressListener hears progress reports.
 */
package app.feed2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import api.ArticleApi;
import app.article2.Article;
import app.article2.FeedSection;
import app.catalog.mapping.BranchingMapper;
import app.common.NetworkUtils;
import app.gallery.ContactPresenter;
import app.items.ArticleItem;
import app.items.FeedItem;
import app.items.SummaryItem;
import app.library.parser.LibraryTask;
import app.tasks.BackgroundTask;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import json.JsonUtils;
import app.feed.parse.ArticleMapper;
import io.reactivex.internal.operators.observable.ObservableJust;
import io.reactivex.internal.operators.observable.ObservableMap;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class BaseFeed {
    /**
     * Rows of every page loaded so far; loadWithCallbacks appends to it, and removeArticleById and
     * clear shrink it.
     */
    public List<FeedItem> items = new ArrayList<>();
    /**
     * Articles backing the rows; removeArticleById and removeArticle drop entries from it, and
     * subclasses may replace the whole list.
     */
    public List<Article> articles = new ArrayList<>();
    /**
     * Each consumer is handed the article of every ArticleItem passing through loadArticleDetails,
     * in list order, before related tiles are checked.
     */
    public List<ArticleConsumer> listeners = new ArrayList<>();

    /**
     * Called with the array, a total and a loaded count; null means no one listens, and
     * notifyProgress swallows anything it throws.
     */
    public Function3<JsonArray, Integer, Integer, Unit> progressListener;

    public Service service;
    /**
     * Starts null; fetchArticles copies it into the request parameters on every call.
     */
    public String language;

    /**
     * Endpoint key passed to ArticleApi.getArticles with every fetch, such as "bookmarks" or
     * "search" in the subclasses.
     */
    abstract public String getKey();

    /**
     * Loads only the next page; loadWithCallbacks is the entry point that also stores and enriches
     * it.
     */
    abstract public Observable<List<FeedItem>> loadItems();

    /**
     * True once no further page will come; the paging state lives in each subclass.
     */
    abstract public boolean isExhausted();

    /**
     * Rewinds paging to the first page; the overrides shown here leave the loaded items in place.
     */
    abstract public void reset();

    public BaseFeed(Service service) {
        this.service = service;
    }

    /**
     * Hook for an edited article; does nothing here, and LocalFeed overrides it to swap the
     * article into its lists.
     */
    public void onArticleUpdated(Article article) {

    }

    /**
     * Appends a freshly loaded page; FeedResultHandler kind 0 calls it inside loadWithCallbacks.
     * Duplicates are not filtered.
     */
    public void addItems(List<FeedItem> data) {
        items.addAll(data);
    }

    /**
     * Works in two passes. The first collects the ids of type 1 blocks whose Data or data object
     * is absent; if there are none, the array is mapped as is by a BackgroundTask. Otherwise all
     * missing bodies are fetched in one request and written into the array before mapToItems.
     * Example: blocks {Id a, Type 1, Data {...}}, {Id b, Type 1} and {Id c, Type 2} give
     * missingArticles = {b}.
     */
    public Single<List<FeedItem>> parseArticles(JsonArray array, HashMap<String, String> params) {
        HashSet<String> missingArticles = new HashSet<>();
        for (JsonElement el : array) {
            JsonObject item = el.getAsJsonObject();
            String id = getArticleId(item);
            int type = getArticleType(item);

            JsonObject articleData = JsonUtils.getObject(item, "Data", "data");
            // Only article blocks (type 1) can need a fetch; the HashSet keeps a repeated id once.
            if (type == 1 && articleData == null) {
                missingArticles.add(id);
            }
        }

        Single<List<FeedItem>> mappedItems;

        if (missingArticles.size() == 0) {
            // Nothing to fetch, so the mapping runs lazily when the Single is subscribed, on the
            // subscriber's scheduler.
            BackgroundTask task = new BackgroundTask(this, array);
            mappedItems = new io.reactivex.internal.operators.single.SingleFromCallable<>(task);
        } else {
            // The map below runs on the io scheduler and changes the original array in place, so
            // the caller's array gains the Data members too.
            Single<JsonArray> articles = fetchArticles(missingArticles, params)
                    .subscribeOn(Schedulers.io())
                    .map(new Function() {
                        @Override
                        public Object apply(Object o) throws Exception {
                            JsonObject data = ((JsonElement) o).getAsJsonObject();
                            JsonElement articlesJson = data.get("Articles");

                            if (articlesJson.isJsonArray()) {
                                JsonArray articlesArray = articlesJson.getAsJsonArray();
                                if (articlesArray.size() > 0) {
                                    // Fetched bodies are indexed by Id so each block is matched by
                                    // lookup; a repeated Id keeps the last body.
                                    HashMap<String, JsonElement> articleHashMap = new HashMap<>(articlesArray.size());
                                    for (JsonElement el : articlesArray) {
                                        articleHashMap.put(el.getAsJsonObject().get("Id").getAsString(), el);
                                    }

                                    Iterator<JsonElement> iterator = array.iterator();
                                    loop:
                                    while (iterator.hasNext()) {
                                        JsonElement el = iterator.next();
                                        JsonObject item = el.getAsJsonObject();
                                        String id = getArticleId(item);
                                        int type = getArticleType(item);

                                        // Non-article blocks and blocks already holding a non-null
                                        // Data are left alone; only the capitalised Data member is
                                        // checked in this pass.
                                        if (type != 1 || (item.has("Data") && !item.get("Data").isJsonNull())) {
                                            continue loop;
                                        }

                                        // An id the server did not return leaves its block without
                                        // Data.
                                        if (articleHashMap.containsKey(id)) {
                                            item.add("Data", articleHashMap.get(id));
                                        }
                                    }
                                }
                            }

                            // Reports total 1 and loaded 0 once the array has been patched,
                            // whether or not any body was found.
                            notifyProgress(array, 1, 0);
                            return array;
                        }
                    });
            mappedItems = mapToItems(articles);
        }

        return mappedItems;
    }

    public Single<List<FeedItem>> mapToItems(Single<JsonArray> source) {
        // Every page from parseArticles ends up here; the ArticleMapper built with 14 is wrapped
        // in a ContactPresenter and applied to the whole array in one map step.
        return source.map((io.reactivex.functions.Function) new ContactPresenter(new ArticleMapper(14)));
    }

    /** Turns a list of feed blocks (or articles) into feed rows; the same mapping as mapToItems. */
    public Single<List<FeedItem>> wrapArticles(Single<JsonArray> source) {
        return mapToItems(source);
    }

    /**
     * Writes language into the caller's map, so the map passed in changes; getParams here returns
     * a fresh map on each call.
     */
    public Single<JsonElement> fetchArticles(Set<String> ids, HashMap<String, String> params) {
        params.put("language", language);
        return ArticleApi.getArticles(this.service, ids, this.getKey(), params);
    }

    /**
     * Removes at most one row: the first ArticleItem whose article name equals id, also dropping
     * that article from articles, or the first SummaryItem with that summary id.
     */
    public void removeArticleById(String id) {
        for (int i = 0; i < items.size(); i++) {
            FeedItem item = items.get(i);
            if (item instanceof ArticleItem) {
                Article article = ((ArticleItem) item).article;
                if (id.equals(article.getName())) {
                    this.articles.remove(article);
                    items.remove(i);
                    return;
                }
            }

            if (item instanceof SummaryItem) {
                SummaryItem summaryItem = (SummaryItem) item;
                if (summaryItem.summary.id.equals(id)) {
                    items.remove(i);
                    return;
                }
            }
        }
    }

    public final String getArticleId(JsonObject object) {
        // Id wins over id when both are present; a block must carry one of the two.
        return object.get(!object.has("Id") ? "id" : "Id").getAsString();
    }

    public final int getArticleType(JsonObject object) {
        // Type wins over type when both are present; the value is read as an int.
        return object.get(!object.has("Type") ? "type" : "Type").getAsInt();
    }

    /**
     * Each emitted page goes through FeedResultHandler kind 0, which stores it in items and passes
     * it on, then kind 1, which flatMaps it into loadArticleDetails, then a LibraryTask map. Rows
     * are stored before their details load.
     */
    public Observable<List<FeedItem>> loadWithCallbacks() {
        Observable<List<FeedItem>> source = loadItems();
        Observable withDetails = new ObservableMap(source, new FeedResultHandler(this, 0))
                .flatMap(new FeedResultHandler(this, 1));
        return new ObservableMap(withDetails, new LibraryTask(this, true));
    }

    /**
     * Extra request parameters for fetchArticles; a new empty map on each call, which subclasses
     * override.
     */
    public HashMap<String, String> getParams() {
        return new HashMap<>();
    }

    public List<Article> getArticles() {
        return articles;
    }

    public List<FeedItem> getItems() {
        return items;
    }

    /**
     * Walks the rows once, handing every article to each listener. For articles with
     * relatedArticles, it collects each tile whose sectionId matches no related article's name. If
     * any tile is missing and the network is up, those ids are fetched and mapped with
     * BranchingMapper; otherwise the same list is emitted unchanged. Example: tiles s1 and s2 with
     * one related article named s1 give missingTiles = {s2}.
     */
    public Observable<List<FeedItem>> loadArticleDetails(List<FeedItem> items) {

        Set<String> missingTiles = new HashSet<>();

        Iterator<FeedItem> it = items.iterator();
        while (it.hasNext()) {
            FeedItem item = it.next();

            if (item instanceof ArticleItem) {
                ArticleItem ai = (ArticleItem) item;
                Iterator<ArticleConsumer> cit = listeners.iterator();
                Article article = ai.article;

                while (cit.hasNext()) {
                    cit.next().accept(article);
                }

                // An article whose relatedArticles is null has its tiles skipped, not counted as
                // missing.
                if (article.relatedArticles == null) {
                    continue;
                }
                for (FeedSection tile : article.tiles) {
                    boolean isFound = false;

                    if (article.relatedArticles != null) {
                        for (Article tileArticle : article.relatedArticles) {
                            if (tile.sectionId.equals(tileArticle.name)) {
                                isFound = true;
                                break;
                            }
                        }
                    }

                    if (isFound) {
                        continue;
                    }

                    missingTiles.add(tile.sectionId);
                }
            }
        }

        // Offline, missing tiles are not fetched and the rows go out as they are.
        if (!missingTiles.isEmpty() && NetworkUtils.isConnected()) {
            return fetchArticles(missingTiles, getParams())
                    .map(new BranchingMapper(this, items))
                    .toObservable();
        }

        return new ObservableJust<>(items);
    }

    /**
     * Reads the field once into a local, so a change to the field between the null check and the
     * call cannot make it call null. Anything the listener throws is printed and dropped, so
     * parsing goes on.
     */
    public void notifyProgress(JsonArray array, int total, int loaded) {
        Function3<JsonArray, Integer, Integer, Unit> progressListener = this.progressListener;
        if (progressListener != null) {
            try {
                progressListener.apply(array, total, loaded);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Only drops the article from articles; its row stays in items, and the result is true every
     * time.
     */
    public boolean removeArticle(Article article) {
        articles.remove(article);
        return true;
    }

    /**
     * Empties both lists in place, so lists already obtained from getItems and getArticles see the
     * change.
     */
    public void clear() {
        items.clear();
        articles.clear();
    }

    public Service getService() {
        return service;
    }

    public void setService(Service service) {
        this.service = service;
    }

    /**
     * Hook run by release before clearing; empty here.
     */
    public void onDetach() {

    }

    /** Lets go of the feed when its screen goes away: detaches it and drops the loaded items and articles. */
    public void release() {
        onDetach();
        clear();
    }

    /** Hands fetched articles to the progress listener (notifyProgress). */
    public void processArticles(JsonArray array, int total, int loaded) {
        notifyProgress(array, total, loaded);
    }

    /** True for a feed of search results. */
    public boolean isSearch() {
        return this instanceof SearchFeed;
    }
}
