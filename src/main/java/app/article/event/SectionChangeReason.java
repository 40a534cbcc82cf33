package app.article.event;

/**
 * Why the current article changed (loaded, refreshed, saved, shared, closed, failed); the
 * reasons are the singleton subclasses in this package.
 */
public abstract class SectionChangeReason {
    /** The argument is unused; subclasses pass null. */
    protected SectionChangeReason(Object unused) {
    }
}
