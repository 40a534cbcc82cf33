/*
 * Returns the inherited BaseKey key field as this page key's value.
 */
package app.bundles;

public class PageKey extends BaseKey {

    @Override
    public String getKey() {
        return key;
    }
}
