package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's BillingResult (not served by Maven Central): the outcome the
 * store hands to its listeners. The project's code only passes it on.
 */
public final class BillingResult {
}
