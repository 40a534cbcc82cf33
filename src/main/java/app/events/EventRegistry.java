/*
 * Exposes event listeners grouped by event name, and each listener's priority, as plain mutable
 * maps.
 */
package app.events;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public interface EventRegistry {

    Map<String, List<Function1<NotificationEvent<Object>, Unit>>> getListeners();

    Map<Function1<NotificationEvent<Object>, Unit>, Integer> getPriorities();

}
