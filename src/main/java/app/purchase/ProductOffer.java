/*
 * Base for purchasable offers: it stores display text, price, amount, currency and duration in
 * days, leaves the trial check and message formatting to subclasses, and gives them a start-date
 * helper.
 */
package app.purchase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public abstract class ProductOffer {

    public final String title;
    public final String subtitle;
    public final String price;
    public final double amount;
    public final String currency;
    /**
     * Length of the offer in days, also used as the default offset for the start date.
     */
    public final int durationDays;


    public ProductOffer(
            String title,
            String subtitle,
            String price,
            double amount,
            String currency,
            TrialStatus trialStatus,
            int durationDays
    ) {
        this.title = title;
        this.subtitle = subtitle;
        this.price = price;
        this.amount = amount;
        this.currency = currency;
        this.durationDays = durationDays;
    }

    public abstract boolean hasFreeTrial();

    public abstract String formatMessage(String resourceString);

    public final String formatStartDate(int durationDays) {
        // Current local date and time plus durationDays; Calendar handles month and year rollover,
        // 0 means today and a negative value goes back.
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.DATE, durationDays);

        // Formats as day, short month name and four-digit year in the device's default locale.
        return new SimpleDateFormat("d MMM yyyy", Locale.getDefault())
                .format(startDate.getTime());
    }
}
