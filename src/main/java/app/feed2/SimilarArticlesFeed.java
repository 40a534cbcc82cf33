/*
 * Feed of articles similar to one article, loaded from that article's similars path 20 at a time
 * and mapped through a ContactPresenter built on this feed. It takes its service from
 * ServiceHolder at construction.
 */
package app.feed2;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import app.article2.Article;
import app.di.AppComponent4;
import app.gallery.ContactPresenter;
import app.items.FeedItem;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import services.ServiceHolder;

import java.util.List;

public class SimilarArticlesFeed extends BaseFeedProvider implements Cloneable {

    public Article article;
    public int page;

    public SimilarArticlesFeed(Article article) {
        super(ServiceHolder.getCurrent());
        this.article = article;
    }

    public String getSimilarTitle() {
        // The article's priority fills the number argument of the similar_stories string.
        return AppComponent4.getInstance().appContext.getString(R.string.similar_stories, Integer.valueOf(article.priority));
    }

    @Override
    public Observable<List<FeedItem>> loadItems() {
        Service service = this.service;
        int page = this.page;
        String path = String.format("articles/%s/similars", article.getName());
        RestRequest request = new RestRequest(service, path);
        request.uriBuilder.appendQueryParameter("limit", String.valueOf(20));
        // The offset parameter is the page field as is, which starts at 0.
        request.uriBuilder.appendQueryParameter("offset", String.valueOf(page));
        return request.execute()
                .retry(3L)
                .subscribeOn(Schedulers.io())
                .flatMap((io.reactivex.functions.Function) new ContactPresenter(this))
                .toObservable();
    }

    @Override
    public String getKey() {
        // Shares the profile key with ProfileFeed; fetchArticles sends this key to ArticleApi.
        return "profile";
    }
}
