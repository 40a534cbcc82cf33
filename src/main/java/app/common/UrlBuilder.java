/*
 * Builds request URLs by appending optional query parameters to a base URL. buildUrl appends cid,
 * v, ver, date, page, width, height and ticket in that fixed order and skips any that are absent.
 * splitUrl cuts the built URL at '?' into a base and a query string. A null or empty base gives an
 * empty string, or null from splitUrl. Parameters is an immutable value object whose equals and
 * hashCode cover every field.
 */
package app.common;

import kotlin.jvm.internal.Intrinsics;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;
import kotlin.text.StringsKt;

public final class UrlBuilder {
    /**
     * Formats a Date as four-digit year, two-digit month and two-digit day; Locale.US keeps the
     * digits ASCII.
     */
    public final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd", Locale.US);

    public final String buildUrl(ParametersProvider parametersProvider) {
        String baseUrl = parametersProvider.getBaseUrl();
        boolean z = true;
        // The provider's parameters are fetched only when its base URL is non-empty.
        if (baseUrl != null && baseUrl.length() != 0) {
            z = false;
        }
        if (z) {
            return "";
        }
        return buildUrl(baseUrl, parametersProvider.getParameters());
    }

    public interface ParametersProvider {
        String getBaseUrl();

        Parameters getParameters();
    }

    public final String buildUrl(String str, Parameters parameters) {
        // This check runs first, so null parameters throw even when the base URL is empty.
        Intrinsics.checkNotNullParameter(parameters, "parameters");
        if ((str != null && str.length() != 0 ? 0 : 1) != 0) {
            return "";
        }
        // Any query already present in the base is kept, and new parameters are appended after it;
        // appendQueryParameter percent-encodes each key and value.
        Uri.Builder buildUpon = Uri.parse(str).buildUpon();
        String str2 = parameters.cid;
        if (str2 != null) {
            buildUpon.appendQueryParameter("cid", str2);
        }
        Number number = parameters.version;
        if (number != null) {
            buildUpon.appendQueryParameter("v", String.valueOf(number.intValue()));
        }
        String str3 = parameters.expungeVersion;
        // An expungeVersion of "0" counts as absent, so no ver parameter is sent for it.
        if (str3 != null && !Intrinsics.areEqual(str3, "0")) {
            buildUpon.appendQueryParameter("ver", str3);
        }
        // A Date takes precedence; dateAsString is used only when date is null and the string is
        // non-empty.
        if (parameters.date != null) {
            buildUpon.appendQueryParameter("date", this.dateFormatter.format(parameters.date));
        } else {
            String str4 = parameters.dateAsString;
            if (!(str4 == null || str4.length() == 0)) {
                buildUpon.appendQueryParameter("date", parameters.dateAsString);
            }
        }
        Number number2 = parameters.page;
        if (number2 != null) {
            buildUpon.appendQueryParameter("page", String.valueOf(number2.intValue()));
        }
        Number number3 = parameters.width;
        if (number3 != null) {
            buildUpon.appendQueryParameter("width", String.valueOf(number3.intValue()));
        }
        Number number4 = parameters.height;
        if (number4 != null) {
            buildUpon.appendQueryParameter("height", String.valueOf(number4.intValue()));
        }
        String str5 = parameters.ticket;
        if (str5 != null) {
            buildUpon.appendQueryParameter("ticket", str5);
        }
        // For example, base /p with cid "a" and page 2 gives /p?cid=a&page=2.
        String uri = buildUpon.build().toString();
        Intrinsics.checkNotNullExpressionValue(uri, "parse(baseUrl)\n            .buildUpon()\n            .apply {\n                parameters.cid?.let { appendQueryParameter(KEY_CID, it) }\n                parameters.version?.let { appendQueryParameter(KEY_VERSION, it.toString()) }\n                val expungeVersion = parameters.expungeVersion\n                if (expungeVersion != null && expungeVersion != \"0\") appendQueryParameter(KEY_EXPUNGE_VERSION, expungeVersion)\n                if (parameters.date != null) {\n                    appendQueryParameter(KEY_DATE, dateFormatter.format(parameters.date))\n                } else if (parameters.dateAsString.isNullOrEmpty().not()) {\n                    appendQueryParameter(KEY_DATE, parameters.dateAsString)\n                }\n                parameters.page?.let { appendQueryParameter(KEY_PAGE, it.toString()) }\n                parameters.width?.let { appendQueryParameter(KEY_WIDTH, it.toString()) }\n                parameters.height?.let { appendQueryParameter(KEY_HEIGHT, it.toString()) }\n                parameters.ticket?.let { appendQueryParameter(KEY_TICKET, it) }\n            }\n            .build()\n            .toString()");
        return uri;
    }

    public final Pair<String, String> splitUrl(String str, Parameters parameters) {
        // A null or empty base returns null rather than a pair.
        if ((str == null || str.length() == 0 ? 1 : 0) != 0) {
            return null;
        }
        // For example, /p?cid=a&page=2 becomes the pair (/p, ?cid=a&page=2); with no query the
        // second item is "".
        List parts = StringsKt.split(buildUrl(str, parameters), new char[]{'?'}, false, 0);
        return parts.size() > 1 ? new Pair<>((String) parts.get(0), Intrinsics.stringPlus("?", parts.get(1))) : new Pair<>((String) parts.get(0), "");
    }

    /**
     * Every field is nullable, and a null field is left out of the URL.
     */
    public static final class Parameters {
        public final String cid;
        public final Date date;
        public final String dateAsString;
        public final Integer height;
        public final Integer page;
        public final String ticket;
        public final String expungeVersion;
        public final Integer version;
        public final Integer width;

        public Parameters() {
            // Mask 511 sets the low nine bits, so every masked field becomes null; ticket is null
            // in any case.
            this(null, null, null, null, null, null, null, null, null, 511);
        }

        public Parameters(String cid, Integer page, Date date, String dateAsString, Integer version, String expungeVersion, Integer width, Integer height, String ticket) {
            this.cid = cid;
            this.page = page;
            this.date = date;
            this.dateAsString = dateAsString;
            this.version = version;
            this.expungeVersion = expungeVersion;
            this.width = width;
            this.height = height;
            this.ticket = ticket;
        }

        /**
         * Each set bit in the mask replaces one argument with null: bit 0 is cid, bit 1 page,
         * through bit 7 height. For example, mask 3 drops cid and page. The ticket argument is
         * never used and is always passed as null.
         */
        public Parameters(String str, Integer num, Date date, String str2, Integer num2, String str3, Integer num3, Integer num4, String str4, int i) {
            this((i & 1) != 0 ? null : str, (i & 2) != 0 ? null : num, (i & 4) != 0 ? null : date, (i & 8) != 0 ? null : str2, (i & 16) != 0 ? null : num2, (i & 32) != 0 ? null : str3, (i & 64) != 0 ? null : num3, (i & 128) != 0 ? null : num4, null);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Parameters)) {
                return false;
            }
            Parameters other = (Parameters) obj;
            // All nine fields are compared with null-aware equality, the same fields hashCode
            // folds in.
            if (!Intrinsics.areEqual(this.cid, other.cid) || !Intrinsics.areEqual(this.page, other.page) || !Intrinsics.areEqual(this.date, other.date) || !Intrinsics.areEqual(this.dateAsString, other.dateAsString) || !Intrinsics.areEqual(this.version, other.version) || !Intrinsics.areEqual(this.expungeVersion, other.expungeVersion) || !Intrinsics.areEqual(this.width, other.width) || !Intrinsics.areEqual(this.height, other.height) || !Intrinsics.areEqual(this.ticket, other.ticket)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Fields are folded in constructor order with multiplier 31, and a null field counts
            // as 0.
            String str = this.cid;
            int i = 0;
            int hashCode = (str == null ? 0 : str.hashCode()) * 31;
            Integer num = this.page;
            int hashCode2 = (hashCode + (num == null ? 0 : num.hashCode())) * 31;
            Date date = this.date;
            int hashCode3 = (hashCode2 + (date == null ? 0 : date.hashCode())) * 31;
            String str2 = this.dateAsString;
            int hashCode4 = (hashCode3 + (str2 == null ? 0 : str2.hashCode())) * 31;
            Integer num2 = this.version;
            int hashCode5 = (hashCode4 + (num2 == null ? 0 : num2.hashCode())) * 31;
            String str3 = this.expungeVersion;
            int hashCode6 = (hashCode5 + (str3 == null ? 0 : str3.hashCode())) * 31;
            Integer num3 = this.width;
            int hashCode7 = (hashCode6 + (num3 == null ? 0 : num3.hashCode())) * 31;
            Integer num4 = this.height;
            int hashCode8 = (hashCode7 + (num4 == null ? 0 : num4.hashCode())) * 31;
            String str4 = this.ticket;
            if (str4 != null) {
                i = str4.hashCode();
            }
            return hashCode8 + i;
        }

        @Override
        public String toString() {
            StringBuilder a = new StringBuilder("Parameters(cid=");
            a.append((Object) this.cid);
            a.append(", page=");
            a.append(this.page);
            a.append(", date=");
            a.append(this.date);
            a.append(", dateAsString=");
            a.append((Object) this.dateAsString);
            a.append(", version=");
            a.append(this.version);
            a.append(", expungeVersion=");
            a.append((Object) this.expungeVersion);
            a.append(", width=");
            a.append(this.width);
            a.append(", height=");
            a.append(this.height);
            a.append(", ticket=");
            a.append((Object) this.ticket);
            a.append(')');
            return a.toString();
        }
    }
}
