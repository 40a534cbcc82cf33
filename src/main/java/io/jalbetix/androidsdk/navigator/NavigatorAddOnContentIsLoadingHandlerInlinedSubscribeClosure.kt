package io.jalbetix.androidsdk.navigator

import app.events.EventRegistry

/**
 * Orders loading-state subscribers by priority, caching this closure's priority for any subscriber
 * not yet in registry.priorityOverrides.
 */
class NavigatorAddOnContentIsLoadingHandlerInlinedSubscribeClosure<T>(val registry: EventRegistry, val priority: Int?, val subscriber: Function1<*,*>, val listeners: List<*>): Comparator<T> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(lhsFunc: T, rhsFunc: T): Int {
        lhsFunc as Function1<Boolean, Unit>
        rhsFunc as Function1<Boolean, Unit>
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

        // With compareValues, a null priority ranks below every integer.
        return compareValues(lhsPriority, rhsPriority)
    }

}
