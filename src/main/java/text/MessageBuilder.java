package text;

/**
 * Builds a log message from its parts without a format string.
 */
public final class MessageBuilder {
    /**
     * Concatenates the string form of each part; a null part gives "null".
     */
    public static String join(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    private MessageBuilder() {
    }
}
