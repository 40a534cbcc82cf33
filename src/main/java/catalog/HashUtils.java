/*
 * Combines a list's hash with a seed and a multiplier; int overflow wraps around silently.
 */
package catalog;

import java.util.List;

public final class HashUtils {
    public static int combineHash(List list, int seed, int multiplier) {
        return (list.hashCode() + seed) * multiplier;
    }
}
