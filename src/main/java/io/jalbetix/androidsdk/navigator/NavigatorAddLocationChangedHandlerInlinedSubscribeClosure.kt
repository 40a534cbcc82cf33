package io.jalbetix.androidsdk.navigator

import app.events.EventRegistry
import io.jalbetix.androidsdk.publication.Locator

/**
 * Comparator for location subscribers: a subscriber with no recorded priority gets this closure's
 * priority written into registry.priorityOverrides before the comparison.
 */
class NavigatorAddLocationChangedHandlerInlinedSubscribeClosure<T>(val registry: EventRegistry, val priority: Int?, val subscriber: Function1<*,*>, val listeners: List<*>): Comparator<T> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(lhsFunc: T, rhsFunc: T): Int {
        lhsFunc as Function1<List<Locator>, Unit>
        rhsFunc as Function1<List<Locator>, Unit>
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

        // Null sorts before any number in compareValues, so subscribers registered without a
        // priority come first.
        return compareValues(lhsPriority, rhsPriority)
    }

}
