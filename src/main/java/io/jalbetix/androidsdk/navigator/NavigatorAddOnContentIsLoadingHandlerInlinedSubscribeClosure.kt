/*
 * Ranks content-loading subscribers by the priorities held in the shared registry, which each
 * comparison both reads and fills in.
 */
package io.jalbetix.androidsdk.navigator

import app.events.EventRegistry
import app.events.NotificationEvent

/**
 * Orders loading-state subscribers by priority, caching this closure's priority for any subscriber
 * not yet in registry.priorities.
 */
class NavigatorAddOnContentIsLoadingHandlerInlinedSubscribeClosure<T>(val registry: EventRegistry, val priority: Int?, val subscriber: Function1<*,*>, val listeners: List<*>): Comparator<T> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(lhsFunc: T, rhsFunc: T): Int {
        // At runtime the cast checks only that the operand is a Function1, throwing
        // ClassCastException otherwise; the generic arguments go unchecked because of erasure.
        lhsFunc as Function1<NotificationEvent<Any>, Unit>
        rhsFunc as Function1<NotificationEvent<Any>, Unit>
        var lhsPriority = registry.priorities[lhsFunc]

        if (lhsPriority == null) {
            lhsPriority = priority
            registry.priorities[lhsFunc] = lhsPriority
        }

        var rhsPriority = registry.priorities[rhsFunc]

        if (rhsPriority == null) {
            rhsPriority = priority
            registry.priorities[rhsFunc] = rhsPriority
        }

        // Two subscribers with no recorded priority both take this closure's priority and so
        // compare as 0, keeping them level.
        return compareValues(lhsPriority, rhsPriority)
    }

}
