package util;

/** Joins address parts. */
public final class PathUtils {
    private PathUtils() {
    }

    /** base followed by path, e.g. "http://" and "example.com" give "http://example.com"; a null part counts as empty. */
    public static String concat(String base, String path) {
        return (base == null ? "" : base) + (path == null ? "" : path);
    }
}
