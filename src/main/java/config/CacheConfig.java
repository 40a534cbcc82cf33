package config;

/**
 * Size of a paged search cache: how many entries one page asks for (limit) and how many pages of
 * answers are kept.
 */
public final class CacheConfig {
    public final int limit;
    public final int keptPages;

    public CacheConfig(int limit, int keptPages) {
        this.limit = limit;
        this.keptPages = keptPages;
    }
}
