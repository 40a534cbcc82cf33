package mappers;

import io.reactivex.functions.Function;

import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Picks one entry out of a loaded map: kind 4 gives the entry under the key (an external sign-in
 * system by its name); a missing entry fails the load.
 */
public final class ResultMapper<K, V> implements Function<Map<K, V>, V> {
    public static final int ENTRY_BY_KEY = 4;

    public final K key;
    public final int kind;

    public ResultMapper(K key, int kind) {
        if (kind != ENTRY_BY_KEY) {
            throw new IllegalArgumentException("Unknown mapping kind " + kind);
        }
        this.key = key;
        this.kind = kind;
    }

    @Override
    public V apply(Map<K, V> map) {
        V value = map.get(key);
        if (value == null) {
            throw new NoSuchElementException("No entry for " + key);
        }
        return value;
    }
}
