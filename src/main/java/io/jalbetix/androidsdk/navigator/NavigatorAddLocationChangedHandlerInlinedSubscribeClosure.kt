/*
 * Supplies the sort order for location-change subscribers, and pairs with the closure that unwraps
 * locator lists for the handler.
 */
package io.jalbetix.androidsdk.navigator

import app.events.EventRegistry
import app.events.NotificationEvent
import io.jalbetix.androidsdk.publication.Locator

/**
 * Comparator for location subscribers: a subscriber with no recorded priority gets this closure's
 * priority written into registry.priorities before the comparison.
 */
class NavigatorAddLocationChangedHandlerInlinedSubscribeClosure<T>(val registry: EventRegistry, val priority: Int?, val subscriber: Function1<*,*>, val listeners: List<*>): Comparator<T> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(lhsFunc: T, rhsFunc: T): Int {
        lhsFunc as Function1<NotificationEvent<Any>, Unit>
        rhsFunc as Function1<NotificationEvent<Any>, Unit>
        // The lookup comes before any write, so a priority already recorded for a subscriber
        // always wins over this closure's priority.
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

        // compareValues places null before any number; e.g. lhs recorded as 5 and rhs unrecorded
        // with this priority 3 gives 5 against 3, a positive result, so lhs sorts after rhs.
        return compareValues(lhsPriority, rhsPriority)
    }

}
