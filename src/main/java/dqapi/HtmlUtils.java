package dqapi;

import android.text.TextUtils;

/**
 * Writes request XML: a value HTML-encoded, then the markup that follows it.
 */
public final class HtmlUtils {
    private HtmlUtils() {
    }

    public static StringBuilder appendEncoded(String value, StringBuilder builder, String following) {
        return builder.append(value == null ? null : TextUtils.htmlEncode(value)).append(following);
    }
}
