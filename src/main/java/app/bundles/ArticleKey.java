/*
 * Returns the key field inherited from BaseKey, unchanged, as this key's value.
 */
package app.bundles;

public class ArticleKey extends BaseKey {

    @Override
    public String getKey() {
        return key;
    }
}
