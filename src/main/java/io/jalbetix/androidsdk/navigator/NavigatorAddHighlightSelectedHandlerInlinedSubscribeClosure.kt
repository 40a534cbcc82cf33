package io.jalbetix.androidsdk.navigator

import app.events.EventRegistry

/**
 * Orders subscribers by priority; the first time a subscriber is compared, its missing entry in
 * registry.priorityOverrides is filled with this closure's priority, so comparing mutates the
 * registry.
 */
class NavigatorAddHighlightSelectedHandlerInlinedSubscribeClosure<T>(val registry: EventRegistry, val priority: Int?, val subscriber: Function1<*,*>, val listeners: List<*>): Comparator<T> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(lhsFunc: T, rhsFunc: T): Int {
        lhsFunc as Function1<SelectedHighlightInfo, Unit>
        rhsFunc as Function1<SelectedHighlightInfo, Unit>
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

        // compareValues puts a null priority before any number, so subscribers with no priority
        // sort first.
        return compareValues(lhsPriority, rhsPriority)
    }

}
