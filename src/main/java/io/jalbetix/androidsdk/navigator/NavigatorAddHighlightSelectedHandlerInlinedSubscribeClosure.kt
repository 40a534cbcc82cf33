package io.jalbetix.androidsdk.navigator

import app.events.EventRegistry
import app.events.NotificationEvent

/**
 * Orders subscribers by priority; the first time a subscriber is compared, its missing entry in
 * registry.priorities is filled with this closure's priority, so comparing mutates the
 * registry.
 */
class NavigatorAddHighlightSelectedHandlerInlinedSubscribeClosure<T>(val registry: EventRegistry, val priority: Int?, val subscriber: Function1<*,*>, val listeners: List<*>): Comparator<T> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(lhsFunc: T, rhsFunc: T): Int {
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

        // compareValues puts a null priority before any number, so subscribers with no priority
        // sort first.
        return compareValues(lhsPriority, rhsPriority)
    }

}
