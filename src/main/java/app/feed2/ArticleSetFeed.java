/*
 * Turns one issue layout into a flat list of section headers and article items, loaded in a single
 * pass. When a language is set, loadItems requests the layout's titles from the service in chunks,
 * and ArticlesCombiner merges the replies. Without a language, FetchArticleSetTask reads the
 * articles straight from the layout. The mapping step sets loaded, which isExhausted reports until
 * reset clears it.
 */
package app.feed2;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import api.ArticleApi;
import app.di.AppComponent4;
import app.items.ArticleItem;
import app.items.FeedItem;
import app.items.ListItem;
import app.article2.Article;
import app.article2.IssueLayout;
import app.article2.Page;
import retry.RetryWithDelay;

/**
 * Feed of the articles of an issue layout, grouped by page section.
 */
public class ArticleSetFeed extends BaseFeed {

    /**
     * ArticlesCombiner reads this layout for its fallback, and FetchArticleSetTask reads its
     * article list.
     */
    public final IssueLayout layout;
    /**
     * Set only when a load reaches the mapping step, so a failed request leaves the feed open for
     * another try.
     */
    public boolean loaded;

    public ArticleSetFeed(Service service, IssueLayout layout) {
        super(service);
        this.layout = layout;
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> loadItems() {
        io.reactivex.Single source;
        if (this.language != null) {
            ArrayList articleRequests = new ArrayList<>();
            // articles are requested in pages of 40 titles
            for (int i = 0; i < layout.getTitles().size(); i = i + 40) {
                HashSet<String> pages = new HashSet<>();
                pages.addAll(layout.titlesPage(i));
                Service service = AppComponent4.getInstance().getHistoryManager().getService(layout.getLibraryItem().getServiceName());
                String language = this.language;
                HashMap<String, String> params = new HashMap<>();
                params.put("language", language);
                // Chunks are the titles that layout.titlesPage returns for offsets 0, 40, 80 and
                // so on, so 95 titles give three requests. Each request is retried by
                // RetryWithDelay(3, 2000), and the HashSet drops titles repeated within one chunk.
                articleRequests.add(ArticleApi.getArticles(service, pages, "text", params).retryWhen(new RetryWithDelay(3, 2000)));
            }

            // The zip emits only after every chunk request succeeds, and ArticlesCombiner receives
            // the replies in request order.
            source = new io.reactivex.internal.operators.single.SingleZipIterable<>(articleRequests, new ArticlesCombiner(this));
        } else {
            source = new io.reactivex.internal.operators.single.SingleFromCallable<>(new FetchArticleSetTask(this));
        }

        return source.flatMapObservable(new io.reactivex.functions.Function() {
            @Override
            public Object apply(Object o) throws Exception {
                List<Article> articles = (List<Article>) o;
                loaded = true;

                LinkedList<FeedItem> items = new LinkedList<>();
                String section = null;
                HashSet<String> names = new HashSet<>();
                // A header item is added whenever the thumbnail page's section differs from the
                // one before, and titles are deduplicated only within a section. Example: sections
                // A, A, B with titles x, x, y give header A, article x, header B, article y.
                // Leading articles with a null section get no header, because
                // TextUtils.equals(null, null) is true.
                for (Article article : articles) {
                    Page page = article.thumbnail;
                    if (!TextUtils.equals(section, page.section)) {
                        section = page.section;
                        items.add(new ListItem(page.pageNumber, section));
                        names.clear();
                    }

                    String name = article.getFirstTitle();
                    if (!names.contains(name)) {
                        items.add(new ArticleItem(article));
                        names.add(name);
                    }
                }

                return new io.reactivex.internal.operators.observable.ObservableJust<>(items);
            }
        });
    }

    @Override
    public boolean isExhausted() {
        // The set comes in one load, so the feed ends after it; reset clears it.
        return loaded;
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> loadArticleDetails(List<FeedItem> items) {
        // A null list throws NullPointerException; any other list is emitted unchanged as the
        // single value.
        Objects.requireNonNull(items, "item is null");
        return new io.reactivex.internal.operators.observable.ObservableJust(items);
    }

    @Override
    public void reset() {
        loaded = false;
    }

    @Override
    public String getKey() {
        return "";
    }
}
