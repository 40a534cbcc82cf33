package paging;

import java.util.List;

import app.article.card.ProfilesResult;

/**
 * A list of user profiles that fills page by page: it starts with the first page and the total the
 * server reports, and loadNextPage fetches the next page into items (the page's answer is mapped
 * into this result, which also updates the total).
 */
public abstract class PagedListLoader<T> extends ProfilesResult {

    public PagedListLoader(int total, List<T> firstPage) {
        this.total = total;
        if (firstPage != null) {
            items.addAll((List) firstPage);
        }
    }

    /** True while the server reports more profiles than are loaded. */
    public boolean hasMore() {
        return items.size() < total;
    }

    /** Fetches the next page and adds it to items; completes when the page is in. */
    public abstract io.reactivex.Completable loadNextPage();
}
