package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's BillingResult (not served by Maven Central): the outcome the
 * store hands to its listeners, a response code (BillingClient.BillingResponseCode) and a debug
 * message.
 */
public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }

    @Override
    public String toString() {
        return "Response Code: " + responseCode + ", Debug Message: " + debugMessage;
    }
}
