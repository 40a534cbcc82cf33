/*
 * Value holder for a premium product id and a trial-eligibility flag, with equals, hashCode and
 * toString defined over both fields.
 */
package app.purchase;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds premium product configuration details
 */
public final class PremiumProductInfo {

    public final String premiumProductId;
    public final boolean trialEligible;

    public PremiumProductInfo() {
        // The no-argument form gives a null id and no trial eligibility.
        this(null, false);
    }

    public PremiumProductInfo(String premiumProductId, boolean trialEligible) {
        this.premiumProductId = premiumProductId;
        this.trialEligible = trialEligible;
    }

    // Default-arguments form: bit 2 of the mask resets trialEligible; the id is always left null.
    public PremiumProductInfo(String premiumProductId, boolean trialEligible, int defaultsMask) {
        // Example: mask 3 with trialEligible true gives (null, false), while mask 1 with true
        // gives (null, true).
        this(null, (defaultsMask & 2) != 0 ? false : trialEligible);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PremiumProductInfo)) return false;

        PremiumProductInfo that = (PremiumProductInfo) other;

        // areEqual treats two null ids as equal.
        if (!Intrinsics.areEqual(this.premiumProductId, that.premiumProductId)) return false;

        return this.trialEligible == that.trialEligible;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0; for example, a null id with eligibility true gives 31 * 0 + 1 =
        // 1.
        int result = premiumProductId == null ? 0 : premiumProductId.hashCode();
        result = 31 * result + (trialEligible ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PremiumProductInfo(premiumProductId=" + premiumProductId + ", isTrialEligible=" + trialEligible + ')';
    }
}
