/*
 * Orders tap subscribers by priority from the shared registry, filling in this closure's priority
 * for any subscriber compared before it was recorded, so sorting mutates the registry.
 */
package io.jalbetix.androidsdk.navigator

import app.events.EventRegistry
import app.events.NotificationEvent

class NavigatorAddOnViewportTappedHandlerInlinedSubscribeClosure<T>(val registry: EventRegistry, val priority: Int?, val subscriber: Function1<*,*>, val listeners: List<*>): Comparator<T> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(lhsFunc: T, rhsFunc: T): Int {
        lhsFunc as Function1<NotificationEvent<Any>, Unit>
        rhsFunc as Function1<NotificationEvent<Any>, Unit>
        // An entry stored by an earlier comparison is reused here, so each subscriber keeps one
        // value.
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

        // E.g. lhs 0 and rhs 7 give a negative result, placing lhs ahead of rhs.
        return compareValues(lhsPriority, rhsPriority)
    }

}
