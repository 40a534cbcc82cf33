/*
 * Builds cache keys for API requests and keeps up to ten cached responses with their expiry times
 * in an LRU map. computeKey joins the endpoint, request body and activation text, then hashes the
 * result through FileUtils.checksum, so identical requests get identical keys. Callers store a
 * CacheEntry in cache under that key.
 */
package app.cache;

import android.util.LruCache;

import dqapi.DqRequest;
import dqapi.DqResponse;
import app.files.FileUtils;

public final class RequestCache {

	/**
	 * LruCache counts each entry as one unit by default, so putting an eleventh key evicts the
	 * least recently used one.
	 */
	public final LruCache<String, CacheEntry> cache = new LruCache<>(10);
    
    public final String computeKey(DqRequest request) {
		// When getactivation is null, string concatenation appends the literal text null in its
		// place.
		String key = request.endpoint + request.requestBody + (request.getactivation == null ? null : request.getactivation.toString());
		key = FileUtils.checksum(key);
		return key;
    }
    
    public static final class CacheEntry {

        public final DqResponse response;
        public final long expires;
        
        public CacheEntry(DqResponse response, long expires) {
            this.response = response;
            this.expires = expires;
        }
        
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (!(o instanceof CacheEntry))
                return false;
            
            CacheEntry other = (CacheEntry) o;
            if (!response.equals(other.response))
                return false;
            return expires == other.expires;
        }
        
        @Override
        public int hashCode() {
            int result = response.hashCode();
            // Folds the 64-bit expiry into an int the way Long.hashCode does, so equal entries
            // always hash equally.
            result = 31 * result + (int) (expires ^ (expires >>> 32));
            return result;
        }
        
        @Override
        public String toString() {
            return "CacheEntry(" + "response=" + response + ", expires=" + expires + ')';
        }
    }
}
