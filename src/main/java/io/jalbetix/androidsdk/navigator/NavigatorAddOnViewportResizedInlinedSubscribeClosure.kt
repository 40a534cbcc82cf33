/*
 * Sorts subscribers to the resized event by priority read from the shared registry, and writes
 * this closure's priority for each subscriber that had none, so a comparison can change the
 * registry.
 */
package io.jalbetix.androidsdk.navigator

import app.events.EventRegistry
import app.events.NotificationEvent

class NavigatorAddOnViewportResizedInlinedSubscribeClosure<T>(val registry: EventRegistry, val priority: Int?, val subscriber: Function1<*,*>, val listeners: List<*>): Comparator<T> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(lhsFunc: T, rhsFunc: T): Int {
        lhsFunc as Function1<NotificationEvent<Any>, Unit>
        rhsFunc as Function1<NotificationEvent<Any>, Unit>
        // Read first so an existing entry is never overwritten by this closure's priority.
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

        // Equal priorities return 0, e.g. two unrecorded subscribers both given 2.
        return compareValues(lhsPriority, rhsPriority)
    }

}
