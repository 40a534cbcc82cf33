/*
 * Wraps one map reference in a final field without copying it.
 */
package app.measurement;

import java.util.Map;

public final class MapHolder {
    public final Map map;

    public MapHolder(Map map) {
        this.map = map;
    }
}
