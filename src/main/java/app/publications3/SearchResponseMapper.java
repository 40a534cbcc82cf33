/*
 * Rx mapping functions that turn a JSON search response into a list of FeedItem objects while
 * updating paging and query state on the owning view model. Kind 0 reads a search response
 * directly: it takes the continuation token as the next page index, rebuilds the selected query
 * tokens and parses each entry of items. Any other kind handles a region-based response: it
 * collects region ids from Items, makes a blocking call to the articles API and parses the
 * returned Articles. Entries whose parsing throws inside the try are logged and skipped rather
 * than failing the whole list.
 */
package app.publications3;

import api.ArticleApi;
import kotlin.collections.CollectionsKt;
import app.di.AppComponent4;
import app.dispatch.Logger;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.reactivex.functions.Function;
import app.items.FeedItem;
import app.feed.parse.ArticleMapper;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import search.SearchArticleParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class SearchResponseMapper implements Function {
    public final int kind;
    public final SearchViewModel owner;

    public SearchResponseMapper(SearchViewModel searchViewModel, int i) {
        this.kind = i;
        this.owner = searchViewModel;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                SearchViewModel searchViewModel = this.owner;
                JsonElement jsonElement = (JsonElement) obj;
                JsonObject asJsonObject = jsonElement.getAsJsonObject();
                // The list stays empty if items is absent, is not an array, or is an empty array.
                ArrayList arrayList = new ArrayList();
                // Without a continuationToken the page index keeps its previous value.
                if (asJsonObject.has("continuationToken")) {
                    searchViewModel.pageIndex = asJsonObject.get("continuationToken").getAsInt();
                }
                SearchArticleParams searchArticleParams = searchViewModel.searchArticleParams;
                // The typed query text always comes first, followed by any server tokens: text "x"
                // with tokens ["y","z"] gives ["x","y","z"].
                List tokens = CollectionsKt.mutableListOf(new String[]{searchArticleParams.params.getText()});
                if (asJsonObject.has("queryTokens")) {
                    JsonArray asJsonArray = asJsonObject.get("queryTokens").getAsJsonArray();
                    ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(asJsonArray, 10));
                    for (JsonElement jsonElement2 : asJsonArray) {
                        arrayList2.add(jsonElement2.getAsString());
                    }
                    tokens.addAll(arrayList2);
                }
                // The token list is replaced on every response, so tokens from an earlier query do
                // not accumulate.
                searchViewModel.selectedItems = tokens;
                if (asJsonObject.has("items")) {
                    JsonElement jsonElement3 = asJsonObject.get("items");
                    if (jsonElement3.isJsonArray() && jsonElement3.getAsJsonArray().size() > 0) {
                        ArticleMapper articleMapper = new ArticleMapper(14);
                        for (JsonElement jsonElement4 : jsonElement3.getAsJsonArray()) {
                            try {
                                // getAsJsonObject is called inside the try, so a non-object entry
                                // is logged and skipped like a parse failure. A null result is
                                // dropped without logging.
                                FeedItem feedItem = articleMapper.parseBlockByType(jsonElement4.getAsJsonObject(), true);
                                if (feedItem != null) {
                                    arrayList.add(feedItem);
                                }
                            } catch (Throwable error) {
                                Logger.logError("SearchRepository", error);
                            }
                        }
                    }
                }
                return arrayList;
            default:
                SearchViewModel searchViewModel2 = this.owner;
                JsonElement jsonElement5 = (JsonElement) obj;
                JsonObject asJsonObject2 = jsonElement5.getAsJsonObject();
                // This branch advances the page index by one per response instead of reading a
                // token. The first response after a reset to 0 leaves it at 1.
                searchViewModel2.pageIndex++;
                List arrayList3 = new ArrayList();
                if (asJsonObject2.has("Items")) {
                    JsonElement jsonElement6 = asJsonObject2.get("Items");
                    if (jsonElement6.isJsonArray() && jsonElement6.getAsJsonArray().size() > 0) {
                        JsonArray asJsonArray2 = jsonElement6.getAsJsonArray();
                        DefaultSearchParams defaultSearchParams = new DefaultSearchParams();
                        // A set is used, so a region id repeated across items is requested only
                        // once.
                        HashSet hashSet = new HashSet();
                        Iterator it = asJsonArray2.iterator();
                        // Region results are turned into article references keyed by their region id.
                        while (it.hasNext()) {
                            JsonObject asJsonObject3 = ((JsonElement) it.next()).getAsJsonObject();
                            // Items without a RegionId, or with a JSON null one, are left out of
                            // the request.
                            if (!(asJsonObject3.get("RegionId") == null || asJsonObject3.get("RegionId").isJsonNull())) {
                                String asString = asJsonObject3.get("RegionId").getAsString();
                                asJsonObject3.addProperty("Id", asString);
                                asJsonObject3.addProperty("Type", (Number) 1);
                                hashSet.add(asString);
                            }
                        }
                        defaultSearchParams.put("language", null);
                        defaultSearchParams.put("language", null);
                        // blockingGet holds the thread running this mapper until the response
                        // arrives, and subscribeOn moves only the request itself to the io
                        // scheduler. An error from the request is rethrown out of apply.
                        Single request = ArticleApi.getArticles(AppComponent4.getInstance().getHistoryManager().getCurrentService(), hashSet, "search", defaultSearchParams).subscribeOn(Schedulers.io());
                        JsonElement jsonElement7 = (JsonElement) request.blockingGet();
                        // With a null response or no Articles array, an empty list is returned
                        // even though the page index was already advanced.
                        if (jsonElement7 != null) {
                            JsonObject asJsonObject4 = jsonElement7.getAsJsonObject();
                            if (asJsonObject4.has("Articles") && !asJsonObject4.get("Articles").isJsonNull()) {
                                List arrayList4 = new ArrayList();
                                Iterator<JsonElement> it2 = jsonElement7.getAsJsonObject().get("Articles").getAsJsonArray().iterator();
                                while (it2.hasNext()) {
                                    JsonElement next = it2.next();
                                    arrayList4.add(next);
                                }
                                // This replaces the empty list only when Articles exists, so the
                                // result never holds more items than there are returned articles.
                                arrayList3 = new ArrayList(arrayList4.size());
                                ArticleMapper articleMapper2 = new ArticleMapper(14);
                                Iterator it3 = arrayList4.iterator();
                                while (it3.hasNext()) {
                                    // This cast runs outside the try, so a non-object article
                                    // entry throws out of apply instead of being logged and
                                    // skipped.
                                    JsonObject asJsonObject5 = ((JsonElement) it3.next()).getAsJsonObject();
                                    try {
                                        // The articles service's own article objects (as the feeds read them), not
                                        // the v2 search's article JSON.
                                        FeedItem feedItem2 = articleMapper2.parseArticleBlock(asJsonObject5, false);
                                        if (feedItem2 != null) {
                                            arrayList3.add(feedItem2);
                                        }
                                    } catch (Throwable error2) {
                                        Logger.logError("SearchRepository", error2);
                                    }
                                }
                            }
                        }
                    }
                }
                return arrayList3;
        }
    }
}
