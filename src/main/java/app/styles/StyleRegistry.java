/*
 * Static name-to-Style lookup kept in insertion order; findStyle returns null for unknown names.
 */
package app.styles;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StyleRegistry {
    public static final StyleRegistry instance = null;
    public static final Map<String, Style> styles = new LinkedHashMap();

    public static final Style findStyle(String name) {
        return styles.get(name);
    }
}
