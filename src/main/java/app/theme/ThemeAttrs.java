package app.theme;

/**
 * Two theme attribute resource ids, read in this order.
 */
public final class ThemeAttrs {
    // Attribute resource ids
    public static final int[] attrs = {2130969086, 2130969584};
}
