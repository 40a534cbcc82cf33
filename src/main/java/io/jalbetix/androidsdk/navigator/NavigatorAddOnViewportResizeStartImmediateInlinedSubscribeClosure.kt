/*
 * Compares subscribers for the immediate resize-start event by their priorities in the shared
 * registry, recording this closure's priority for any subscriber not yet listed, so sorting also
 * populates the registry.
 */
package io.jalbetix.androidsdk.navigator

import app.events.EventRegistry
import app.events.NotificationEvent

class NavigatorAddOnViewportResizeStartImmediateInlinedSubscribeClosure<T>(val registry: EventRegistry, val priority: Int?, val subscriber: Function1<*,*>, val listeners: List<*>): Comparator<T> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(lhsFunc: T, rhsFunc: T): Int {
        lhsFunc as Function1<NotificationEvent<Any>, Unit>
        rhsFunc as Function1<NotificationEvent<Any>, Unit>
        var lhsPriority = registry.priorities[lhsFunc]

        // Caching the value here means later comparisons of the same subscriber read it back
        // instead of falling through again.
        if (lhsPriority == null) {
            lhsPriority = priority
            registry.priorities[lhsFunc] = lhsPriority
        }

        var rhsPriority = registry.priorities[rhsFunc]

        if (rhsPriority == null) {
            rhsPriority = priority
            registry.priorities[rhsFunc] = rhsPriority
        }

        // With a null closure priority, unrecorded subscribers sort ahead of any with a number.
        return compareValues(lhsPriority, rhsPriority)
    }

}
