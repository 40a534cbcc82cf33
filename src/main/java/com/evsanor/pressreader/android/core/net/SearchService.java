/*
 * Calls the full-text search endpoints under "fts/" through RestRequest to fetch recommendations
 * for a pattern, fetch the search history used as suggestions, and clear that history. Requests go
 * to the current ServiceHolder service, or to a given service where one is passed. JSON array
 * replies are mapped element by element into Recommendation or SuggestionItem lists.
 */
package com.evsanor.pressreader.android.core.net;

import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.Completable;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import services.ServiceHolder;
import search.SuggestionItem;

import java.util.ArrayList;
import java.util.List;

public class SearchService {
    public static Single<List<Recommendation>> getRecommendations(String pattern, int rowCount) {
        RestRequest request = new RestRequest(ServiceHolder.getService(), "fts/GetRecommendation");
        // A null pattern is sent as an empty parameter, and rowCount is sent as its decimal text.
        request.uriBuilder.appendQueryParameter("pattern", pattern == null ? "" : pattern);
        final String val = String.valueOf(rowCount);
        request.uriBuilder.appendQueryParameter("rowCount", val == null ? "" : val);
        return request.get().map(new Function() {
            @Override
            public Object apply(Object jsonResponse) throws Exception {
                JsonElement val = (JsonElement) jsonResponse;
                List<Recommendation> recommendations = new ArrayList<>();
                // A null reply gives an empty list; otherwise every array element is read as a
                // string.
                if (val != null) {
                    // getAsJsonArray throws when the reply is not an array, and that error fails
                    // the Single.
                    JsonArray jArray = val.getAsJsonArray();
                    if (jArray != null) {
                        recommendations = new ArrayList<>(jArray.size());
                        for (int i = 0; i < jArray.size(); ++i) {
                            recommendations.add(new Recommendation(jArray.get(i).getAsString()));
                        }
                    }
                }
                return recommendations;
            }
        });
    }

    /**
     * Sends SearchArea as decimal text, ignores the reply body and reports only completion or
     * error.
     */
    public static Completable removeSearchHistory(int searchArea) {
        RestRequest request = new RestRequest(ServiceHolder.getService(), "fts/RemoveHistory");
        final String val = String.valueOf(searchArea);
        request.uriBuilder.appendQueryParameter("SearchArea", val == null ? "" : val);
        return new CompletableFromSingle<>(request.get());
    }

    /**
     * Works like getRecommendations, but also sends useContentProxy=true and SearchArea, and
     * builds SuggestionItem values.
     */
    public static Single<List<SuggestionItem>> getSearchHistory(String pattern, int searchArea, int rowCount) {
        RestRequest request = new RestRequest(ServiceHolder.getService(), "fts/GetHistory");
        final String trueVal = String.valueOf(true);
        request.uriBuilder.appendQueryParameter("useContentProxy", trueVal == null ? "" : trueVal);
        final String val = String.valueOf(searchArea);
        request.uriBuilder.appendQueryParameter("SearchArea", val == null ? "" : val);
        request.uriBuilder.appendQueryParameter("pattern", pattern == null ? "" : pattern);
        final String val2 = String.valueOf(rowCount);
        request.uriBuilder.appendQueryParameter("rowCount", val2 == null ? "" : val2);
        return request.get().map(new Function() {
            @Override
            public Object apply(Object jsonResponse) throws Exception {
                JsonElement val = (JsonElement) jsonResponse;
                List<SuggestionItem> recommendations = new ArrayList<>();
                if (val != null) {
                    JsonArray jArray = val.getAsJsonArray();
                    if (jArray != null) {
                        recommendations = new ArrayList<>(jArray.size());
                        for (int i = 0; i < jArray.size(); ++i) {
                            recommendations.add(new SuggestionItem(jArray.get(i).getAsString()));
                        }
                    }
                }
                return recommendations;
            }
        });
    }

    /**
     * Clears the search history behind the suggestions (fetchSuggestions) of the given account
     * service, or of the current one when none is given.
     */
    public static Completable clearSuggestions(com.evsanor.pressreader.android.core.Service service) {
        // Unlike removeSearchHistory, no SearchArea parameter is sent.
        RestRequest request = new RestRequest(service != null ? service : ServiceHolder.getService(), "fts/RemoveHistory");
        return new CompletableFromSingle<>(request.get());
    }

    /**
     * The search suggestions (past queries matching the pattern) of the given account service, or
     * of the current one when none is given; mapped like getSearchHistory.
     */
    public static Single<List<SuggestionItem>> fetchSuggestions(String pattern, com.evsanor.pressreader.android.core.Service service, int rowCount) {
        // Unlike getSearchHistory, no SearchArea parameter is sent.
        RestRequest request = new RestRequest(service != null ? service : ServiceHolder.getService(), "fts/GetHistory");
        request.uriBuilder.appendQueryParameter("useContentProxy", String.valueOf(true));
        request.uriBuilder.appendQueryParameter("pattern", pattern == null ? "" : pattern);
        request.uriBuilder.appendQueryParameter("rowCount", String.valueOf(rowCount));
        // request.get yields a JsonElement, so the lambda needs no cast.
        return request.get().map(jsonResponse -> {
            List<SuggestionItem> items = new ArrayList<>();
            JsonElement val = jsonResponse;
            // A reply that is not an array gives an empty list here instead of an error.
            if (val != null && val.isJsonArray()) {
                for (JsonElement element : val.getAsJsonArray()) {
                    items.add(new SuggestionItem(element.getAsString()));
                }
            }
            return items;
        });
    }

    /**
     * Holds one recommendation string for display.
     */
    public static class Recommendation {
        public String text;

        public Recommendation(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            // An empty or null text falls back to Object.toString, so the returned string is never
            // empty.
            return !TextUtils.isEmpty(text) ? text : super.toString();
        }
    }
}
