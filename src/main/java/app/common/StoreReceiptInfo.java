/*
 * Plain mutable holder for a store purchase's bundle ID, SKU, token and user ID.
 */
package app.common;

public class StoreReceiptInfo {
    public String bundleId;
    public String sku;
    public String token;
    public String userId;
}
