/*
 * Backs the event registry with two process-wide static maps, so every instance, INSTANCE
 * included, hands out the same listener and priority maps.
 */
package app.events;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class EventRegistryImpl implements EventRegistry {

    public static final EventRegistryImpl INSTANCE = new EventRegistryImpl();

    /**
     * LinkedHashMap keeps insertion order, so event names and listeners iterate in the order they
     * were first added.
     */
    public static final Map<String, List<Function1<NotificationEvent<Object>, Unit>>> listeners
            = new LinkedHashMap<>();

    public static final Map<Function1<NotificationEvent<Object>, Unit>, Integer> priorities
            = new LinkedHashMap<>();

    @Override
    public Map<String, List<Function1<NotificationEvent<Object>, Unit>>> getListeners() {
        return listeners;
    }

    @Override
    public Map<Function1<NotificationEvent<Object>, Unit>, Integer> getPriorities() {
        return priorities;
    }
}
