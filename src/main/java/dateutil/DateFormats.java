package dateutil;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.MutablePeriod;
import org.joda.time.Period;
import org.joda.time.format.ISODateTimeFormat;
import org.joda.time.format.ISOPeriodFormat;
import org.joda.time.format.PeriodFormatter;

public final class DateFormats {
    /**
     * Locale.US keeps month abbreviations in English whatever the device locale is: two-digit day,
     * short month, four-digit year.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd MMM yyyy", Locale.US);

    /** Dates as the server API writes them (2024-03-05), digits fixed by Locale.US. */
    public static final SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public static final String formatDate(Date date) {
        Intrinsics.checkNotNullParameter(date, "<this>");
        String str = DATE_FORMAT.format(date);
        Intrinsics.checkNotNullExpressionValue(str, "DATE_FORMAT.format(this)");
        return str;
    }

    /** The date written out in full in the device's language (weekday, day, month and year), as receipts show it. */
    public static final String formatFullDate(Date date) {
        Intrinsics.checkNotNullParameter(date, "<this>");
        return java.text.DateFormat.getDateInstance(java.text.DateFormat.FULL).format(date);
    }

    public static final Date parseDate(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Offset parsing is on, so a parsed offset becomes the result's zone; the whole string
        // must be consumed, otherwise IllegalArgumentException is thrown.
        return ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(value).toDate();
    }

    /**
     * Approximate day count from an ISO-style period, weighting its fields by 1, 7, 31 and 365.
     */
    public static final int countPeriodDays(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        PeriodFormatter periodFormatter = ISOPeriodFormat.standard();
        MutablePeriod parsed = periodFormatter.parseMutablePeriod(value);
        Period period = new Period(parsed);
        int days = period.getDays();
        // For example, counts of 2, 1, 0 and 3 give 2 + 7 + 0 + 1095 = 1104 days.
        return days + (period.getWeeks() * 7) + (period.getMonths() * 31) + (period.getYears() * 365);
    }
}
