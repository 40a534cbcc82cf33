package app.books;

import android.text.TextUtils;

import app.article3.MoshiInstances;
import app.common.SearchViewModel;

import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.core.catalog.books.model.search.BookSearchAggregatesCategory;
import com.evsanor.pressreader.android.core.catalog.books.model.search.BookSearchAggregatesLanguage;
import com.evsanor.pressreader.android.core.catalog.books.model.search.BookSearchAggregatesRequest;
import com.evsanor.pressreader.android.core.catalog.books.model.search.BookSearchCategory;
import com.evsanor.pressreader.android.core.catalog.books.model.search.BookSearchContributorRequest;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

import io.reactivex.Single;
import kotlin.Pair;
import kotlin.collections.EmptyList;
import resources.OnlineResource;

/**
 * Requests to the book catalog service, sent for the current account: one book by its cid, a
 * search of at most {@code limit} books, and the next page of an earlier search by its
 * continuation token. Answers are read with the shared Moshi instance.
 */
public final class BookCatalogService {
    public final SearchViewModel serviceManager;

    public BookCatalogService(SearchViewModel serviceManager) {
        this.serviceManager = serviceManager;
    }

    /** A request on the book catalog base URL; an unset base URL becomes empty. */
    public RestRequest request(String path) {
        String baseUrl = OnlineResource.bookCatalogServicesResource.getFirstFile();
        return new RestRequest(baseUrl == null ? "" : baseUrl, serviceManager.getService(), path);
    }

    public Single<Book> getBook(String cid) {
        return request("v1/books/" + cid).get().map(element -> {
            Book book = MoshiInstances.moshi.adapter(Book.class).fromJson(element.toString());
            if (book == null) {
                throw new IOException("No book " + cid);
            }
            return book;
        });
    }

    /** The next page of an earlier search; the continuation token stands for the search itself. */
    public Single<BookPagedResult> loadPage(int limit, String continuationToken) {
        JsonObject body = new JsonObject();
        body.addProperty("limit", limit);
        body.addProperty("continuationToken", continuationToken);
        return search(body);
    }

    /**
     * Every list that is null or empty leaves its constraint out; the language and category
     * aggregates of the matching books come back in the result's metadata.
     */
    public Single<BookPagedResult> searchBooks(int limit, String query, List<Integer> categoryIds, List<Integer> seriesIds,
                                               List<String> languages, List<Pair<Integer, String>> contributors,
                                               List<? extends BookSearchCategory> categories) {
        Gson gson = new Gson();
        JsonObject body = new JsonObject();
        body.addProperty("limit", limit);
        if (!TextUtils.isEmpty(query)) {
            body.addProperty("query", query);
        }
        if (seriesIds != null && !seriesIds.isEmpty()) {
            body.add("series", gson.toJsonTree(seriesIds));
        }
        if (contributors != null && !contributors.isEmpty()) {
            JsonArray array = new JsonArray();
            for (Pair<Integer, String> contributor : contributors) {
                array.add(gson.toJsonTree(new BookSearchContributorRequest(contributor.getFirst(), contributor.getSecond())));
            }
            body.add("contributors", array);
        }
        if (categories != null && !categories.isEmpty()) {
            JsonArray array = new JsonArray();
            for (BookSearchCategory category : categories) {
                array.add(category.name());
            }
            body.add("lists", array);
        }
        BookSearchAggregatesRequest aggregates = new BookSearchAggregatesRequest(
                new BookSearchAggregatesLanguage(languages == null || languages.isEmpty() ? null : languages, "count", true),
                new BookSearchAggregatesCategory(categoryIds == null || categoryIds.isEmpty() ? null : categoryIds, "count", true, null));
        body.add("aggregates", gson.toJsonTree(aggregates));
        return search(body);
    }

    /**
     * searchBooks with the arguments whose bit is set in mask left at their defaults: bit 0 the
     * limit (20), bit 1 the query (none), bits 2 to 5 the lists (none), bit 6 the categories (all).
     */
    public static Single<BookPagedResult> searchBooksWithDefaults(BookCatalogService service, int limit, String query,
                                                                  List<Integer> categoryIds, List<Integer> seriesIds,
                                                                  List<String> languages, List<Pair<Integer, String>> contributors,
                                                                  List<? extends BookSearchCategory> categories, int mask) {
        return service.searchBooks((mask & 1) != 0 ? 20 : limit, (mask & 2) != 0 ? null : query,
                (mask & 4) != 0 ? null : categoryIds, (mask & 8) != 0 ? null : seriesIds,
                (mask & 16) != 0 ? null : languages, (mask & 32) != 0 ? null : contributors,
                (mask & 64) != 0 ? EmptyList.INSTANCE : categories);
    }

    public Single<BookPagedResult> search(JsonObject body) {
        RestRequest request = request("v1/books/search");
        request.setBody(body);
        return request.post().map(BookCatalogService::parsePage);
    }

    public static BookPagedResult parsePage(JsonElement element) throws IOException {
        BookPagedResult result = MoshiInstances.moshi.adapter(BookPagedResult.class).fromJson(element.toString());
        return result == null ? new BookPagedResult(null, null, null) : result;
    }
}
