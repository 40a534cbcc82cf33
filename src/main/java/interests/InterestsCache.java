package interests;

/**
 * Holds the object a background request works on: the service repository for the tracking-config
 * fetch, or the library item whose table of contents is built (see RequestTask kinds 3 and 25).
 */
public final class InterestsCache {
    public final Object target;

    public InterestsCache(Object target) {
        this.target = target;
    }
}
