/*
 * Offer for an in-app product, where the free-trial answer comes from a flag given at
 * construction. formatMessage fills the price, duration and start-date tokens of a resource
 * string.
 */
package app.purchase;

import com.evsanor.pressreader.android.iap.IapProduct;

import java.util.Map;

import app.common.UiHelpers;

import kotlin.Pair;

import kotlin.collections.MapsKt;

public final class InAppProductOffer extends ProductOffer {
    public final boolean trialEligible;

    public InAppProductOffer(
            String title,
            String subtitle,
            String price,
            double amount,
            String currency,
            TrialStatus trialStatus,
            int durationDays,
            boolean trialEligible,
            IapProduct details
    ) {
        super(
                title,
                subtitle,
                price,
                amount,
                currency,
                trialStatus,
                durationDays
        );
        // Only the flag is kept for hasFreeTrial; trialStatus goes to the base class.
        this.trialEligible = trialEligible;
    }

    @Override
    public String formatMessage(String resourceString) {
        // Example: price "$4.99" and durationDays 7 turn "Try {duration} days for {price}" into
        // "Try 7 days for $4.99", and {start_date} becomes the date seven days from now.
        final Map<String, String> map = MapsKt.mapOf(new Pair[]{
                new Pair<>("{price}", price),
                new Pair<>("{duration}", String.valueOf(durationDays)),
                new Pair<>("{start_date}", formatStartDate(durationDays))
        });
        return UiHelpers.replaceTokens(resourceString, map);
    }

    @Override
    public boolean hasFreeTrial() {
        // Answers from the constructor flag alone.
        return trialEligible;
    }
}
