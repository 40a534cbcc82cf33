package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's BillingClientStateListener (not served by Maven Central): hears the connection's setup outcome and its loss.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
