package app.feed2;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import app.article.parsing.ArticleParser;
import app.article2.Article;
import app.article2.Page;
import app.items.ArticleItem;
import app.items.FeedItem;
import app.items.ListItem;

/**
 * The two steps of a LibraryHomeFeed load. Kind 1 joins the JSON arrays of the chunked (translated)
 * article requests into one list of articles, in request order; an article that does not parse
 * falls back to the one the issue layout knows. Kind 0 turns the articles into the feed
 * rows: a ListItem (rank = page number, title = page section) where the section changes, then the
 * page's articles, each title once per section run. It also keeps the list as the feed's loaded
 * articles and ends the first load.
 */
public final class LibraryFeedMapper implements io.reactivex.functions.Function {
    public final LibraryHomeFeed feed;
    public final int kind;

    public LibraryFeedMapper(LibraryHomeFeed feed, int kind) {
        this.feed = feed;
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) throws Exception {
        if (kind == 1) {
            return combine((Object[]) input);
        }
        return toItems((List<Article>) input);
    }

    private ArrayList<Article> combine(Object[] results) {
        ArrayList<Article> articles = new ArrayList<>();
        for (Object result : results) {
            JsonElement json = (JsonElement) result;
            JsonArray array = json.isJsonArray() ? json.getAsJsonArray() : json.getAsJsonObject().get("Articles").getAsJsonArray();
            for (JsonElement element : array) {
                JsonObject object = element.getAsJsonObject();
                Article article;
                try {
                    article = ArticleParser.parseArticle(object);
                } catch (RuntimeException e) {
                    JsonElement id = object.has("ArticleId") ? object.get("ArticleId") : object.get("Id");
                    article = id == null ? null : feed.layout.findArticle(id.getAsString());
                }
                if (article != null) {
                    articles.add(article);
                }
            }
        }
        return articles;
    }

    private io.reactivex.Observable<List<FeedItem>> toItems(List<Article> articles) {
        LinkedList<FeedItem> items = new LinkedList<>();
        String section = null;
        boolean first = true;
        HashSet<String> names = new HashSet<>();
        for (Article article : articles) {
            Page page = article.thumbnail;
            String pageSection = page != null ? page.section : null;
            if (first || !TextUtils.equals(section, pageSection)) {
                first = false;
                section = pageSection;
                items.add(new ListItem(page != null ? page.pageNumber : 0, section));
                names.clear();
            }
            String name = article.getFirstTitle();
            if (names.add(name)) {
                items.add(new ArticleItem(article));
            }
        }
        feed.articles.clear();
        feed.articles.addAll(articles);
        feed.firstLoad = false;
        feed.exhausted = false;
        return io.reactivex.Observable.just((List<FeedItem>) items);
    }
}
