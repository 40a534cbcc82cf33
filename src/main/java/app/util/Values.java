/*
 * Static helpers that turn optional strings into numbers and booleans with fallbacks, compare
 * objects without failing on null, and read overrides or attributes from a Config node. Most
 * parsers return their default on bad input, but the float and double variants treat null
 * differently.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import xml.Config;

public class Values {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.US);
    /** The same shared format under the name the log-sending dialog reads. */
    public static final SimpleDateFormat dateFormat = DATE_FORMAT;

    public static boolean objectsEqual(Object obj, Object other) {
        return obj == other || (obj != null && obj.equals(other));
    }

    public static boolean isTrue(String string) {
        // Only the exact string "1" counts as true; "true" and "yes" both give false.
        return !TextUtils.isEmpty(string) && string.equalsIgnoreCase("1");
    }

    public static int parseIntRadixOr(String string, int radix, int defValue) {
        if (TextUtils.isEmpty(string)) {
            return defValue;
        }
        try {
            // For example, parseIntRadixOr("ff", 16, -1) gives 255, and "zz" gives -1.
            return Integer.parseInt(string, radix);
        } catch (Exception ignored) {
            return defValue;
        }
    }

    @Deprecated
    public static int getResourceId(Context ctx, String type, String name) {
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    public static boolean containsInt(int needle, int... haystack) {
        for (int i : haystack) {
            if (i == needle) {
                return true;
            }
        }
        return false;
    }

    public static String lookupOverride(Config config, String key, String origValue) {
        try {
            // A key that is present with a null value returns null, not origValue. A null config
            // or values map falls back to origValue through the caught NullPointerException.
            if (config.values.containsKey(key)) {
                return config.values.get(key);
            }
        } catch (NullPointerException unused) {
        }
        return origValue;
    }

    /**
     * The node's attribute under key, or defValue when the node has no such attribute.
     */
    public static String optGetValue(Config config, String key, String defValue) {
        String value = config.attributes.get(key);
        return value != null ? value : defValue;
    }

    public static float parseFloatOrZero(String string) {
        if (TextUtils.isEmpty(string)) {
            return 0.0f;
        }
        try {
            // A decimal comma is accepted, so "1,5" parses as 1.5. Unparseable text yields 0.
            return Float.parseFloat(string.replace(',', '.'));
        } catch (NumberFormatException unused) {
            return 0.0f;
        }
    }

    public static double parseDoubleOr(String string, double defValue) {
        try {
            // Only number-format errors are caught; a null string throws NullPointerException
            // here.
            return Double.parseDouble(string);
        } catch (NumberFormatException unused) {
            return defValue;
        }
    }

    public static int parseIntOrDefault(String string, int defValue) {
        try {
            // Integer.parseInt raises NumberFormatException for null, so a null string also
            // returns defValue.
            return Integer.parseInt(string);
        } catch (NumberFormatException unused) {
            return defValue;
        }
    }

    public static boolean parseBoolOr(String string, boolean defValue) {
        if (TextUtils.isEmpty(string)) {
            return defValue;
        }
        // Non-empty text other than a case-insensitive "true" gives false, not defValue.
        return Boolean.parseBoolean(string);
    }
}
