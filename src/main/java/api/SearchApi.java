package api;

import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.core.net.SearchSortOrder;
import com.google.gson.JsonElement;

import org.json.JSONObject;

import app.search.SearchQuery;
import services.ServiceHolder;
import io.reactivex.Single;

/** Full-text article search (v2/search) of the current service; the answer's "Items" are the found articles. */
public final class SearchApi {
    private SearchApi() {
    }

    /** One page of found articles: limit of them from offset (the continuation token), by relevance or date. */
    public static Single<JsonElement> searchArticles(SearchQuery query, int limit, int offset, SearchSortOrder sortOrder) {
        RestRequest request = new RestRequest(ServiceHolder.getService(), "v2/search");
        request.addParam("Query", query.getText() == null ? "" : query.getText());
        request.addParam("DocumentsType", "1");
        request.addParam("ArticleSearchFields", "All");
        request.addParam("AdditionalFields", "All");
        request.addParam("ShortTextLength", "200");
        JSONObject params = query.params;
        addIfSet(request, "Author", params.optString("author"));
        String languages = params.optString("languages");
        if (!"null".equals(languages)) {
            addIfSet(request, "Languages", languages);
        }
        addIfSet(request, "Countries", params.optString("countries"));
        String start = params.optString("start");
        String stop = params.optString("stop");
        // Without a start or stop date the named period is sent (AllTime when none is given).
        if (start.isEmpty() && stop.isEmpty()) {
            request.addParam("Period", params.optString("date", "AllTime"));
        } else {
            request.addParam("StartDate", start);
            request.addParam("EndDate", stop);
        }
        addIfSet(request, "HideSame", params.optString("hideSimilar"));
        request.addParam("SortOrder", sortOrder == SearchSortOrder.Relevance ? "Relevance" : "Date");
        request.addParam("ContinuationToken", String.valueOf(offset));
        request.addParam("Limit", String.valueOf(limit));
        return request.execute();
    }

    private static void addIfSet(RestRequest request, String name, String value) {
        if (value != null && !value.isEmpty()) {
            request.addParam(name, value);
        }
    }
}
