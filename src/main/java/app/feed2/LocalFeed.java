/*
 * Feed with no network loading, in two modes fixed by the constructor. Mode 0, built from a
 * Service, emits an empty list on each load, and mode 1, built from given articles and rows, emits
 * its current items. In mode 1, onArticleUpdated swaps an edited article into both lists by
 * matching displayTitle, replacing the lists rather than editing them. It never pages, and reset
 * does nothing.
 */
package app.feed2;

import com.evsanor.pressreader.android.core.Service;

import app.items.ArticleItem;
import app.items.FeedItem;
import app.article2.Article;
import kotlin.collections.CollectionsKt;
import io.reactivex.internal.operators.observable.ObservableJust;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class LocalFeed extends BaseFeed {

    public LocalFeed(Service service) {
        super(service);
        mode = 0;
    }

    @Override
    public Observable loadItems() {
        switch (mode) {
            case 0: {
                ArrayList<FeedItem> list = new ArrayList<>();
                return new ObservableJust<>(list);
            }
            default: {
                // Observable.just captures the list held right now; a later onArticleUpdated
                // replaces the field but not what was emitted.
                Observable<List<FeedItem>> source = Observable.just(items);
                return source;
            }
        }
    }

    /**
     * The lists are stored by reference, so the caller and the feed share them until
     * onArticleUpdated replaces them.
     */
    public LocalFeed(List<Article> articles, List<FeedItem> items) {
        super(null);
        mode = 1;
        this.articles = articles;
        this.items = items;
    }

    @Override
    public String getKey() {
        return "";
    }

    @Override
    public boolean isExhausted() {
        // isExhausted is constantly true for this feed.
        return true;
    }

    @Override
    public void reset() {
    }

    @Override
    public void onArticleUpdated(Article article) {
        // Mode 0 ignores updates.
        switch (mode) {
            case 0:
                break;
            default: {
                List<Article> loadedArticles = articles;

                ArrayList<Article> updatedArticles = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(loadedArticles, 10));
                Iterator<Article> it = loadedArticles.iterator();
                while (it.hasNext()) {
                    Article current = it.next();
                    // Every article with an equal displayTitle is replaced, not only the first,
                    // and a null title matches a null title.
                    if (Objects.equals(current.displayTitle, article.displayTitle)) {
                        current = article;
                    }
                    updatedArticles.add(current);
                }
                articles = updatedArticles;

                List<FeedItem> loadedItems = items;

                // only article items remain in the loaded data
                List<ArticleItem> articleItems = CollectionsKt.filterIsInstance(loadedItems, ArticleItem.class);
                // Each matching row is rebuilt as a new ArticleItem around the updated article;
                // other article rows keep their instances.
                ArrayList<FeedItem> updatedItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(articleItems, 10));
                Iterator<ArticleItem> it2 = articleItems.iterator();
                while (it2.hasNext()) {
                    ArticleItem articleItem = it2.next();
                    if (Objects.equals(articleItem.article.displayTitle, article.displayTitle)) {
                        articleItem = new ArticleItem(article);
                    }
                    updatedItems.add(articleItem);
                }
                this.items = updatedItems;
                break;
            }
        }
    }

    /**
     * 0 for the Service constructor, 1 for the list constructor.
     */
    public final int mode;
}
