package glideurl;

import io.reactivex.Single;

/**
 * An image to download by URL, cached under its own key (a country's ISO code for flags) rather
 * than under the URL. The URL may still be pending: the fetcher resolves it off the main thread.
 */
public final class UrlLoadModel {
    public final Single<String> url;
    public final String cacheKey;

    public UrlLoadModel(Single<String> url, String cacheKey) {
        this.url = url;
        this.cacheKey = cacheKey;
    }

    public UrlLoadModel(String url, String cacheKey) {
        this(Single.just(url), cacheKey);
    }
}
