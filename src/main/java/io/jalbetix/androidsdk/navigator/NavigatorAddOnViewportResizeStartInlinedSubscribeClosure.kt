/*
 * Orders resize-start subscribers by the priority each has in the shared registry; a subscriber
 * without one is given this closure's priority while being compared, so the registry grows as
 * sorting proceeds.
 */
package io.jalbetix.androidsdk.navigator

import app.events.EventRegistry
import app.events.NotificationEvent

class NavigatorAddOnViewportResizeStartInlinedSubscribeClosure<T>(val registry: EventRegistry, val priority: Int?, val subscriber: Function1<*,*>, val listeners: List<*>): Comparator<T> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(lhsFunc: T, rhsFunc: T): Int {
        lhsFunc as Function1<NotificationEvent<Any>, Unit>
        rhsFunc as Function1<NotificationEvent<Any>, Unit>
        // A recorded priority takes precedence; this closure's priority is used only to fill a
        // gap.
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

        // For example, recorded 1 against recorded 4 gives a negative result, so the subscriber
        // with priority 1 sorts first.
        return compareValues(lhsPriority, rhsPriority)
    }

}
