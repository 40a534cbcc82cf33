/*
 * Size-bounded cache whose entries carry an absolute expiry time in epoch milliseconds. get
 * removes an expired entry lazily when it is read. An expiry of 0 or less never expires. put and
 * get synchronize on the LruCache, which counts each entry as size 1 and evicts the least recently
 * used entry once maxCacheSize is exceeded.
 */
package app.common;

import java.util.Date;

import android.util.LruCache;

public class ExpiringCache<T> {

	public class CacheEntry {
		public final long expiresAt;
		public final T value;
		
		public CacheEntry(long expiresAt, T value) {
			this.expiresAt = expiresAt;
			this.value = value;
		}
	}

	public final LruCache<String, CacheEntry> entries;

	public ExpiringCache(int maxCacheSize) {
		entries = new LruCache<String, ExpiringCache<T>.CacheEntry>(maxCacheSize);
	}
	
	public void put(String key, long expiresAt, T value) {
		synchronized (entries) {
			entries.put(key, new CacheEntry(expiresAt, value));
		}
	}

	public T get(String key) {
		T newValue;
		synchronized (entries) {
			CacheEntry cacheEntry = entries.get(key);
			// Entries with a positive expiry time in the past are dropped
			if (cacheEntry != null && cacheEntry.expiresAt > 0 && cacheEntry.expiresAt < new Date().getTime()) {
				entries.remove(key);
				cacheEntry = null;
			}
			newValue = cacheEntry != null ? cacheEntry.value : null;
		}
		return newValue;
	}
}
