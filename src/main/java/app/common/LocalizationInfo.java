package app.common;

import app.bundles.CacheEntry;
import app.di.AppComponent4;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class LocalizationInfo {
    public int credits;
    /** The account is a free one (is-free). */
    public boolean isFree;
    /** Free issues the account may still open (the remaining free credits). */
    public int count;
    public String defaultCountry;
    public Date expiryDate;
    public boolean isRenewing;
    public List<? extends CacheEntry> items = new ArrayList<>();
    public String country;
    public boolean active;
    public String language;
    public int planType;
    public String planName;
    public String serviceId;
    public String redirectUrl;
    public boolean canPurchase;
    public boolean trialEligible;
    public boolean pending;
    public String countryCode;

    public final String getCountryCode() {
        return countryCode;
    }
    /** Status code of the account on the service; the order flow compares it with the build's minimum. */
    public int statusCode;
    /** Token the service gave for opening issues. */
    public String token;
    /** The account's access is limited: the order asks the reader to sign in. */
    public boolean limited;
    public String subscriptionId;
    /** Last four digits of the subscription id's hash ("0000" without an id). */
    public String subscriptionIdSuffix;
    public boolean balanceInIssues;
    public boolean unlimitedAccount;
    public String subscriptionBehaviour;
    public boolean expirationDateHidden;
    public String subscriptionType;
    public boolean initialFreeTrial;
    /** Store sku of the service's premium product (premium-product-id). */
    public String sku;
    /**
     * Payment method on file. The subscription status answer carries none, so it stays null and the
     * account screen offers its payment block whenever direct payment is on.
     */
    public String paymentInfo;

    /**
     * Whole days from now until date, truncated toward zero. Null gives 0. A future date under a
     * day away gives 1, not 0: 5 hours ahead gives 1. Past dates give 0 or less.
     */
    public final long daysUntil(Date date) {
        if (date == null) {
            return 0L;
        }
        long time = date.getTime() - new Date().getTime();
        long convert = TimeUnit.MILLISECONDS.toDays(time);
        return (convert != 0 || time <= 0) ? convert : 1L;
    }

    public final String getSubscriptionCountry() {
        // A saved preference overrides defaultCountry.
        String string = AppComponent4.getInstance().getRemoteConfig().mainPrefs.getString("subscription_country", null);
        return string == null ? this.defaultCountry : string;
    }

    /** The user's own bundles (value: bundle id, valid: a trial bundle, timestamp: finish date). */
    public final List<? extends CacheEntry> getBundles() {
        return this.items;
    }

    /** The plan's name as the subscriptions screen titles it. */
    public final String getTitle() {
        return this.planName;
    }

    /** The subscription runs as a trial (the service's trial flag). */
    public final boolean isTrial() {
        return this.trialEligible;
    }

    /** The account may still start its initial free trial. */
    public final boolean canStartTrial() {
        return this.initialFreeTrial;
    }

    /** A lifetime plan: the service hides its expiration date, which then shows nowhere. */
    public final boolean isLifetime() {
        return this.expirationDateHidden;
    }

    /** Marked active, or its expiration date is still ahead. */
    public final boolean isActive() {
        return this.active || (this.expiryDate != null && this.expiryDate.getTime() > System.currentTimeMillis());
    }

    /** Held but not running (the service reports it pending); it still counts as the user's plan. */
    public final boolean isPaused() {
        return this.pending;
    }

    public final List<CacheEntry> getActiveItems() {
        Iterable<CacheEntry> iterable = (Iterable) this.items;
        ArrayList<CacheEntry> arrayList = new ArrayList<>();
        for (CacheEntry cacheEntry : iterable) {
            if (cacheEntry.valid) {
                arrayList.add(cacheEntry);
            }
        }
        return arrayList;
    }

    /**
     * Subscribed needs a paid plan, plus active items or trial eligibility, and no expired access.
     */
    public final boolean isSubscribed() {
        return isPaidPlan() && (hasActiveItems() || this.trialEligible) && !isAccessExpired();
    }

    /** The account's subscription is in force (paid plan with access); bundle lists are filtered by it. */
    public final boolean isAvailable() {
        return isSubscribed();
    }

    /** The subscription lists bundle items (active or not). */
    public final boolean hasItems() {
        return this.items != null && !this.items.isEmpty();
    }

    public final boolean hasActiveItems() {
        return !getActiveItems().isEmpty();
    }

    public final boolean isPaidPlan() {
        return this.planType == 1;
    }

    public final boolean isAccessExpired() {
        Date date = this.expiryDate;
        if (hasActiveItems()) {
            // access stays valid while a paid plan has at least one item that has not run out yet
            boolean hasValidItem = false;
            if (isPaidPlan()) {
                for (CacheEntry cacheEntry : getActiveItems()) {
                    // timestamp is compared as epoch milliseconds.
                    if (cacheEntry.timestamp > System.currentTimeMillis()) {
                        hasValidItem = true;
                        break;
                    }
                }
            }
            if (!hasValidItem) {
                return true;
            }
        } else if (this.trialEligible && ((date != null && date.getTime() <= System.currentTimeMillis()) || this.credits == 0)) {
            return true;
        }
        return false;
    }
}
