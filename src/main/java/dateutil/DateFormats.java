package dateutil;

import kotlin.jvm.internal.Intrinsics;

import e2.g_2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lq.c_2;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.MutablePeriod;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.base.BaseDateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeParserBucket;
import org.joda.time.format.FormatUtils;

import qq.e_2;
import qq.f_2;

import ro.w_2;

public final class DateFormats {
    /**
     * Locale.US keeps month abbreviations in English whatever the device locale is: two-digit day,
     * short month, four-digit year.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd MMM yyyy", Locale.US);

    public static final String formatDate(Date date) {
        Intrinsics.checkNotNullParameter(date, "<this>");
        String str = DATE_FORMAT.format(date);
        Intrinsics.checkNotNullExpressionValue(str, "DATE_FORMAT.format(this)");
        return str;
    }

    public static final Date parseDate(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        DateTimeFormatter formatter = e_2.e0;
        // Works on a copy with offset parsing on, so a parsed offset becomes the result's zone
        // rather than being folded away.
        if (!formatter.iOffsetParsed) {
            formatter = new DateTimeFormatter(formatter.iPrinter, formatter.iParser, formatter.iLocale, true, formatter.iChrono, null, formatter.iPivotYear, formatter.iDefaultYear);
        }
        f_2 parser = formatter.iParser;
        if (parser == null) {
            throw new UnsupportedOperationException("Parsing not supported");
        }
        lq.a_2 chronology = formatter.selectChronology(null);
        DateTimeParserBucket bucket = new DateTimeParserBucket(0L, chronology, formatter.iLocale, formatter.iPivotYear, formatter.iDefaultYear);
        int position = parser.parseInto(bucket, value, 0);
        // The parse succeeds only if the whole string is consumed; a partial match falls through
        // to the error below.
        if (position >= 0) {
            if (position >= value.length()) {
                long millis = bucket.computeMillis(true, value);
                Integer offset;
                if (formatter.iOffsetParsed && (offset = bucket.iOffset) != null) {
                    int offsetMillis = offset;
                    // An offset must lie within one day minus one millisecond, from -86,399,999 to
                    // 86,399,999 ms.
                    if (offsetMillis < -86399999 || offsetMillis > 86399999) {
                        throw new IllegalArgumentException(android.support.v4.media.a_2.a("Millis out of range: ",
                                offsetMillis));
                    }
                    chronology = chronology.M(DateTimeZone.fixedOffsetZone(DateTimeZone.printOffset(offsetMillis), offsetMillis));
                } else {
                    // With no usable offset, a zone id parsed from the text is applied instead.
                    DateTimeZone parsedZone = bucket.iZone;
                    if (parsedZone != null) {
                        chronology = chronology.M(parsedZone);
                    }
                }
                BaseDateTime time = new DateTime(millis, chronology);
                // A formatter zone changes only the chronology, not the millis, so the returned
                // Date is the same instant.
                DateTimeZone zone = formatter.iZone;
                if (zone != null) {
                    lq.a_2 zonedChronology = c_2.a(time.getChronology().M(zone));
                    if (zonedChronology != time.getChronology()) {
                        time = new DateTime(time.getMillis(), zonedChronology);
                    }
                }
                return new Date(time.getMillis());
            }
        } else {
            // A failed parse reports the error position as its complement
            position ^= 0xffffffff;
        }
        throw new IllegalArgumentException(FormatUtils.createErrorMessage(value, position));
    }

    /**
     * Approximate day count from an ISO-style period, weighting its fields by 1, 7, 31 and 365.
     */
    public static final int countPeriodDays(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        g_2 periodFormatter = w_2.o();
        periodFormatter.b();
        MutablePeriod parsed = periodFormatter.h(value);
        Period period = new Period(parsed);
        int days = period.getPeriodType().getIndexedField(period, PeriodType.c);
        // For example, counts of 2, 1, 0 and 3 give 2 + 7 + 0 + 1095 = 1104 days.
        return days + (period.getPeriodType().getIndexedField(period, PeriodType.b) * 7) + (period.getPeriodType().getIndexedField(period, PeriodType.a) * 31) + (period.getPeriodType().getIndexedField(period, 0) * 365);
    }
}
