package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's SkuDetailsParams (not served by Maven Central): the product
 * type ("subs" or "inapp") a details query asks the store about.
 */
public final class SkuDetailsParams {
    private final String skuType;

    private SkuDetailsParams(String skuType) {
        this.skuType = skuType;
    }

    public String getSkuType() {
        return skuType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String skuType;

        public Builder setType(String type) {
            this.skuType = type;
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams(skuType);
        }
    }
}
