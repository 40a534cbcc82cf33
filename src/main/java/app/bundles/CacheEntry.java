/*
 * Holds a string value with a validity flag; timestamp stays 0 until something assigns it.
 */
package app.bundles;

public class CacheEntry {
    public String value;

    public long timestamp;

    public boolean valid;

    public CacheEntry(String obj, boolean valid) {
        this.value = obj;
        this.valid = valid;
    }
}
