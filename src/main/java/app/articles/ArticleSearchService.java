package app.articles;

import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.core.net.SearchSortOrder;
import com.google.gson.JsonElement;

import app.search.SearchQuery;
import io.reactivex.Single;
import services.ServiceHolder;

/**
 * The older full-text article search (the fts service, used when the v2 search is off): one page
 * of the article regions that match the query, as {"Items": [{"RegionId": ...}, ...]}.
 */
public final class ArticleSearchService {
    private ArticleSearchService() {
    }

    /** limit rows from offset, newest first unless sorting is Relevance. */
    public static Single<JsonElement> search(SearchQuery params, int limit, int offset, SearchSortOrder sorting) {
        RestRequest request = new RestRequest(ServiceHolder.getService(), "fts/SearchArticles");
        String text = params.getText();
        request.uriBuilder.appendQueryParameter("pattern", text == null ? "" : text);
        request.uriBuilder.appendQueryParameter("rowCount", String.valueOf(limit));
        request.uriBuilder.appendQueryParameter("offset", String.valueOf(offset));
        request.uriBuilder.appendQueryParameter("SortOrder", sorting == SearchSortOrder.Relevance ? "Relevance" : "Date");
        return request.get();
    }
}
