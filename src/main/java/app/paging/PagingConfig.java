package app.paging;

/**
 * How a result list is paged: the number of items one page holds.
 */
public final class PagingConfig {
    public final int pageSize;

    public PagingConfig(int pageSize) {
        this.pageSize = pageSize;
    }
}
