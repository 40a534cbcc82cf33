/*
 * Ranks selection-changed subscribers by their priorities in the shared registry; comparing a
 * subscriber that has no entry stores this closure's priority for it, so sorting updates the
 * registry.
 */
package io.jalbetix.androidsdk.navigator

import app.events.EventRegistry
import app.events.NotificationEvent

class NavigatorAddSelectionChangedHandlerInlinedSubscribeClosure<T>(val registry: EventRegistry, val priority: Int?, val subscriber: Function1<*,*>, val listeners: List<*>): Comparator<T> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(lhsFunc: T, rhsFunc: T): Int {
        lhsFunc as Function1<NotificationEvent<Any>, Unit>
        rhsFunc as Function1<NotificationEvent<Any>, Unit>
        // The stored value is preferred, so the fallback applies only to subscribers seen for the
        // first time.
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

        // With recorded 3 against an unrecorded one given 3, the result is 0.
        return compareValues(lhsPriority, rhsPriority)
    }

}
