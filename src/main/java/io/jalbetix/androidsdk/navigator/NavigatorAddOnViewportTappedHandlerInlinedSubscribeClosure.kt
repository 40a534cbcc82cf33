package io.jalbetix.androidsdk.navigator

import app.events.EventRegistry

/**
 * Orders tap subscribers by priority and records this closure's priority for any subscriber that
 * has none yet.
 */
class NavigatorAddOnViewportTappedHandlerInlinedSubscribeClosure<T>(val registry: EventRegistry, val priority: Int?, val subscriber: Function1<*,*>, val listeners: List<*>): Comparator<T> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(lhsFunc: T, rhsFunc: T): Int {
        lhsFunc as Function1<TapLocation, Unit>
        rhsFunc as Function1<TapLocation, Unit>
        var lhsPriority = registry.priorityOverrides[lhsFunc]

        if (lhsPriority == null) {
            lhsPriority = priority
            registry.priorityOverrides[lhsFunc] = lhsPriority
        }

        var rhsPriority = registry.priorityOverrides[rhsFunc]

        if (rhsPriority == null) {
            rhsPriority = priority
            registry.priorityOverrides[rhsFunc] = rhsPriority
        }

        // Subscribers without a priority sort ahead of those with one.
        return compareValues(lhsPriority, rhsPriority)
    }

}
