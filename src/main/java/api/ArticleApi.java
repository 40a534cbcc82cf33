package api;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.article2.Article;
import io.reactivex.Single;

/**
 * The articles service: full articles by id ("articles/GetItems", answered as {"Articles": [...]})
 * and the list of articles that were handed out under a tag and are still to be requested.
 */
public final class ArticleApi {
    /** Articles waiting to be requested, each under the tag of the screen that asked. */
    public static final List<ArticleKey> pendingRequests = new ArrayList<>();

    private ArticleApi() {
    }

    /** One article waiting under a tag. */
    public static final class ArticleKey {
        public final String tag;
        public final Article article;

        public ArticleKey(String tag, Article article) {
            this.tag = tag;
            this.article = article;
        }
    }

    /**
     * The articles with the given ids, seen as viewType ("text", "search", a feed's key...), with
     * each extra parameter that has a value.
     */
    public static Single<JsonElement> getArticles(Service service, Collection<String> ids, String viewType,
            Map<String, String> params) {
        RestRequest request = new RestRequest(service, "articles/GetItems");
        request.uriBuilder.appendQueryParameter("articles", TextUtils.join(",", ids));
        request.uriBuilder.appendQueryParameter("pages", "");
        request.uriBuilder.appendQueryParameter("options", "1");
        request.uriBuilder.appendQueryParameter("comment", "LatestByAll");
        request.uriBuilder.appendQueryParameter("viewType", viewType == null ? "" : viewType);
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    request.uriBuilder.appendQueryParameter(param.getKey(), param.getValue());
                }
            }
        }
        return request.get();
    }

    /** The article with the given id in the given language, as its JSON object. */
    public static Single<JsonElement> getArticle(Service service, String id, String language) {
        Map<String, String> params = new HashMap<>();
        params.put("language", language);
        return getArticles(service, Collections.singleton(id), "text", params)
                .map(json -> json.getAsJsonObject().getAsJsonArray("Articles").get(0));
    }
}
