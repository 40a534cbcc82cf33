/*
 * Appends the String.format result to the builder and returns the builder's whole content,
 * including any earlier text.
 */
package app.common;

public final class StringFormatter {
    public static String formatInto(String format, Object[] args, StringBuilder builder) {
        builder.append(String.format(format, args));
        return builder.toString();

    }
}
