/*
 * Offer backed by a Subscription; it has a free trial when the subscription carries a promo
 * campaign, and its messages then use the campaign's duration instead of the offer's.
 */
package app.purchase;

import com.evsanor.pressreader.android.registration.PromoCampaign;
import com.evsanor.pressreader.android.registration.Subscription;

import java.util.Map;

import app.common.UiHelpers;

import kotlin.Pair;

import kotlin.collections.MapsKt;

public final class SubscriptionOffer extends ProductOffer {

    public final Subscription subscription;

    public final boolean trialEligible;

    public SubscriptionOffer(
            String title,
            String subtitle,
            String price,
            double amount,
            String currency,
            TrialStatus trialStatus,
            int durationDays,
            Subscription subscription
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
        this.subscription = subscription;
        // Computed once here, so later changes to promoCampaign do not change it; a null
        // subscription throws here.
        trialEligible = subscription.promoCampaign != null;
    }

    @Override
    public String formatMessage(String resourceString) {
        Map<String, String> map = MapsKt.mapOf(new Pair[]{
                new Pair<>("{price}", price)
        });
        // With a campaign, its duration sets both {duration} and {start_date}; for example, a
        // 14-day campaign on a 30-day offer gives 14 and a date 14 days from now.
        PromoCampaign promoCampaign = subscription.promoCampaign;
        if (promoCampaign != null) {
            map.put("{duration}", String.valueOf(promoCampaign.duration));
            map.put("{start_date}", formatStartDate(promoCampaign.duration));
        }
        // Without a campaign, the offer's own durationDays is used.
        if (promoCampaign == null) {
            map.put("{duration}", String.valueOf(durationDays));
            map.put("{start_date}", formatStartDate(durationDays));
        }
        return UiHelpers.replaceTokens(resourceString, map);
    }

    @Override
    public boolean hasFreeTrial() {
        return trialEligible;
    }
}
