package glideurl;

/**
 * An image to download by URL, cached under its own key (a country's ISO code for flags) rather
 * than under the URL.
 */
public final class UrlLoadModel {
    public final String url;
    public final String cacheKey;

    public UrlLoadModel(String url, String cacheKey) {
        this.url = url;
        this.cacheKey = cacheKey;
    }
}
