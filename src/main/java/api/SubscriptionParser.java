/*
 * StartElementListener for android.sax whose variant picks one of two parsings into a shared
 * LocalizationInfo. Variant 0 copies a subscription element's attributes into its subscription
 * fields. Risky reads sit in their own try blocks, so a bad value is logged, leaves its field as
 * it was, and the other fields still fill. Other variants turn a bundle element into a CacheEntry
 * and replace info.items with a new one-element list, so each element discards entries made by
 * earlier ones.
 */
package api;

import android.sax.StartElementListener;
import android.text.TextUtils;

import app.bundles.CacheEntry;
import app.common.LocalizationInfo;
import app.dispatch.Logger;
import app.util.Values;
import dateutil.DateFormats;
import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import org.xml.sax.Attributes;

public final class SubscriptionParser implements StartElementListener {
    public final int variant;
    public final LocalizationInfo info;

    public SubscriptionParser(LocalizationInfo localizationInfo, int variant) {
        this.variant = variant;
        this.info = localizationInfo;
    }

    @Override // android.sax.StartElementListener
    public final void start(Attributes attributes) {
        switch (this.variant) {
            case 0:
                LocalizationInfo sub = this.info;
                sub.planName = attributes.getValue("subscription-plan");
                String subscriptionId = attributes.getValue("subscription-id");
                sub.subscriptionId = subscriptionId;
                // details receives the same id as subscriptionId.
                sub.details = subscriptionId;
                if (subscriptionId != null) {
                    // keep the last four digits of the id's hash
                    String hash = String.valueOf(subscriptionId.hashCode());
                    sub.subscriptionIdSuffix = hash;
                    String suffix = sub.subscriptionIdSuffix;
                    // For example, a hashCode of 123456789 gives "123456789", and substring(5)
                    // leaves "6789".
                    String substring = hash.substring(suffix.length() - 4);
                    Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.String).substring(startIndex)");
                    sub.subscriptionIdSuffix = substring;
                } else {
                    sub.subscriptionIdSuffix = "0000";
                }
                try {
                    // A missing or non-numeric status makes parseInt throw. The exception is
                    // logged, and statusCode keeps its prior value.
                    sub.statusCode = Integer.parseInt(attributes.getValue("subscription-status"));
                } catch (Exception e) {
                    Logger.error("SubscriptionService", e);
                }
                try {
                    // These three reads share one try, so a bad credits value also skips count and
                    // balanceInIssues.
                    sub.credits = Integer.parseInt(attributes.getValue("remaining-free-credits"));
                    sub.count = sub.credits;
                    sub.balanceInIssues = "1".equals(attributes.getValue("balance-in-issues"));
                } catch (Exception e) {
                    Logger.error("SubscriptionService", e);
                }
                // The flag is true only for the exact string "1"; null, "true" or "01" give false.
                sub.trialEligible = "1".equals(attributes.getValue("trial"));
                sub.isFree = "1".equals(attributes.getValue("is-free"));
                try {
                    String value = attributes.getValue("expiration-date");
                    if (!TextUtils.isEmpty(value)) {
                        // Uses a fresh formatter with a fixed US locale, so parsing does not
                        // depend on the device locale. An empty or missing date leaves expiryDate
                        // unchanged.
                        sub.expiryDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(value);
                    }
                } catch (Throwable th) {
                    Logger.error("SubscriptionService", th);
                }
                try {
                    // A missing subscription-family only produces a warning; the value is not
                    // stored.
                    if (TextUtils.isEmpty(attributes.getValue("subscription-family"))) {
                        Logger.warn("SubscriptionService", "Empty subscription-family");
                    }
                } catch (Throwable th2) {
                    Logger.warn("SubscriptionService", Intrinsics.stringPlus("Error reading subscription-family: ", th2));
                    th2.printStackTrace();
                }
                try {
                    attributes.getValue("revenue-source");
                } catch (Throwable th3) {
                    Logger.warn("SubscriptionService", Intrinsics.stringPlus("Error reading revenue-source: ", th3));
                    th3.printStackTrace();
                }
                sub.unlimitedAccount = "1".equals(attributes.getValue("is-unlimited-account"));
                sub.subscriptionBehaviour = attributes.getValue("subscription-behaviour");
                // Unlike the "1" flags above, this flag must equal "true" exactly.
                sub.expirationDateHidden = "true".equals(attributes.getValue("expiration-date-hidden"));
                sub.defaultCountry = attributes.getValue("current-country");
                sub.subscriptionType = attributes.getValue("subscription-type");
                // The plan's type as a number (1: a paid plan), which the order and the analytics read.
                sub.planType = Values.parseIntRadixOr(sub.subscriptionType, 10, 0);
                sub.initialFreeTrial = "1".equals(attributes.getValue("initialFreeTrial"));
                sub.sku = attributes.getValue("premium-product-id");
                return;
            default:
                LocalizationInfo localizationInfo = this.info;
                try {
                    String bundleId = attributes.getValue("bundle-id");
                    boolean isTrial = true;
                    // The entry counts as a trial when either attribute is exactly "1".
                    if (!"1".equals(attributes.getValue("is-free-trial-bundle")) && !"1".equals(attributes.getValue("is-trial"))) {
                        isTrial = false;
                    }
                    CacheEntry cacheEntry = new CacheEntry(bundleId, isTrial);
                    // If parseDate throws or returns null, the exception is caught below, and
                    // items keeps its previous list, because it is replaced only after this line.
                    cacheEntry.timestamp = DateFormats.parseDate(attributes.getValue("finish-date")).getTime();
                    ArrayList bundleInfos = new ArrayList<>();
                    Objects.requireNonNull(localizationInfo);
                    localizationInfo.items = bundleInfos;
                    bundleInfos.add(cacheEntry);
                    return;
                } catch (Exception e) {
                    // Logged under ArticleCacheHolder's simple name, and the exception itself is
                    // not passed to the logger.
                    Logger.error(ArticleCacheHolder.class.getSimpleName(), "Unable to process bundle info");
                    return;
                }
        }
    }
}
