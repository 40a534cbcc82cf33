/*
 * Pages through the articles of one opinion. The first load, when startIndex is 0, requests the
 * Opinions endpoint by the opinion's web name and hands the response to ArticleFetchMapper. Later
 * loads request a 20-item page of article ids at startIndex, and OpinionArticleIdsMapper either
 * advances startIndex or sets it to -1 on an empty page. Ids become feed items through
 * parseArticles, with the opinion's web name as query parameter, and reset returns the feed to the
 * first-load state.
 */
package app.feed2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import app.items.FeedItem;
import app.tasks.ItemsParser;

import opinion.Opinion;

import services.ServiceHolder;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class OpinionFeedProvider extends BaseFeed {
    public Opinion opinionSource;
    /**
     * 0 means the ids have not been fetched yet, -1 means the feed is exhausted, and any other
     * value is the start index of the next page.
     */
    public long startIndex;

    /**
     * This value is used as the opinion id segment of the articles URL and is not assigned in this
     * class.
     */
    public long lastArticleId;

    public OpinionFeedProvider(Opinion source, Service service) {
        super(service);
        opinionSource = source;
    }


    @Override
    public io.reactivex.Single<List<FeedItem>> parseArticles(JsonArray articleIds, HashMap<String, String> params) {
        // The HashSet drops duplicate ids and does not keep the array's order.
        HashSet<String> ids = new HashSet<>();
        for (JsonElement id : articleIds) {
            ids.add(id.getAsString());
        }
        // Parsing of the Articles member of the response runs on the computation scheduler.
        io.reactivex.Single parsed =  fetchArticles(ids, params)
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .map(new io.reactivex.functions.Function() {
                    @Override
                    public Object apply(Object json) throws Exception {
                        return ItemsParser.parse((JsonElement) json, "Articles");
                    }
                });
        return wrapArticles(parsed);
    }



    @Override
    public io.reactivex.Observable<List<FeedItem>> loadItems() {
        // Fetch opinion ids when we don't have this data yet
        if (startIndex == 0) {
            String name = opinionSource.webName;
            RestRequest request = new RestRequest(ServiceHolder.getService(), "Opinions");
            request.uriBuilder.appendQueryParameter("webname", name != null ? name : "");

            // retry(3) resubscribes up to three times before the error reaches the subscriber.
            return request.get()
                    .retry(3L)
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .flatMapObservable(new ArticleFetchMapper(this));
        }
        String articleId = String.valueOf(lastArticleId);

        // URLEncoder.encode without a charset argument uses the platform default encoding.
        RestRequest request = new RestRequest(ServiceHolder.getService(), "Opinions/" + URLEncoder.encode(articleId) + "/articles");
        request.uriBuilder.appendQueryParameter("useContentProxy", "true");
        request.uriBuilder.appendQueryParameter("startIndex", String.valueOf(startIndex));
        request.uriBuilder.appendQueryParameter("pageSize", "20");
        return request.get().retry(3L).observeOn(io.reactivex.schedulers.Schedulers.computation()).flatMap(new OpinionArticleIdsMapper(this)).toObservable();
    }


	
	@SuppressWarnings("unchecked")
	@Override
	public HashMap<String, String> getParams() {
		return new OpinionQueryParams(this);
	}

	@Override
	public boolean isExhausted() {
		return startIndex == -1;
	}

    @Override
    public void reset() {
        // Only startIndex is rewound; lastArticleId keeps its value.
        startIndex = 0;
    }

    @Override
    public String getKey() {
        return "opinion";
    }

}
