package app.catalog2;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import app.di.AppComponent4;
import catalog.CatalogFilters;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * The publications catalog as the search screens see it: the sort orders a catalog search can ask
 * for, and a paged title search over the service's catalog.
 */
public class CatalogRepository {

    /** Page size (limit) and how many pages of answers are kept. */
    public final config.CacheConfig cacheConfig;

    public CatalogRepository(config.CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    /** How catalog search results are ordered. */
    public enum SortOrder {
        Relevance,
        Alphabet,
        PublishingDate
    }

    /**
     * The service's catalog titles matching text, in the given order: at most cacheConfig.limit
     * of them, starting at offset. Relevance keeps the catalog's own order; Alphabet sorts by
     * title; PublishingDate puts the newest latest issue first and titles without one last.
     */
    public Single<List<CatalogItem>> search(Service service, String text, int offset, SortOrder sorting) {
        NewspaperFilter filter = CatalogFilters.createAllFilter();
        filter.filterKeyword = text;
        filter.setService(service);
        return AppComponent4.getInstance().getCatalogManager().observeNewspapers(filter)
                .subscribeOn(Schedulers.io())
                .map(items -> page(items, offset, sorting));
    }

    /** The next page of the search results (search's answer), as the publications results list loads it. */
    public Single<List<CatalogItem>> fetchPublications(Service service, String text, int offset, SortOrder sorting) {
        return search(service, text, offset, sorting);
    }

    final List<CatalogItem> page(List<CatalogItem> items, int offset, SortOrder sorting) {
        List<CatalogItem> sorted = new ArrayList<>(items);
        if (sorting == SortOrder.Alphabet) {
            Collections.sort(sorted, Comparator.comparing((CatalogItem item) -> item.title == null ? "" : item.title, String.CASE_INSENSITIVE_ORDER));
        } else if (sorting == SortOrder.PublishingDate) {
            Collections.sort(sorted, Comparator.comparing((CatalogItem item) -> item.latestIssueDate, Comparator.nullsLast(Comparator.<Date>reverseOrder())));
        }
        int from = Math.min(Math.max(offset, 0), sorted.size());
        int to = Math.min(from + cacheConfig.limit, sorted.size());
        return new ArrayList<>(sorted.subList(from, to));
    }
}
