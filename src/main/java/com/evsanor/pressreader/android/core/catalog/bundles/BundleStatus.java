/*
 * Enumerates the states a bundle can be in, with Unknown first.
 */
package com.evsanor.pressreader.android.core.catalog.bundles;

public enum BundleStatus {
    Unknown,
    Active,
    Canceled,
    PaymentDeclined,
    Finished,
    StoppedByAutoRenew
}
