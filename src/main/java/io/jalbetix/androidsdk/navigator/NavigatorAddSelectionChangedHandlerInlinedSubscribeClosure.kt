package io.jalbetix.androidsdk.navigator

import app.events.EventRegistry

/**
 * Comparator for selection-changed subscribers; comparing stores a default priority for each
 * subscriber not already in the registry's overrides.
 */
class NavigatorAddSelectionChangedHandlerInlinedSubscribeClosure<T>(val registry: EventRegistry, val priority: Int?, val subscriber: Function1<*,*>, val listeners: List<*>): Comparator<T> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(lhsFunc: T, rhsFunc: T): Int {
        lhsFunc as Function1<SelectionInfo, Unit>
        rhsFunc as Function1<SelectionInfo, Unit>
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

        // Null sorts before numbers, so subscribers without a priority run in front.
        return compareValues(lhsPriority, rhsPriority)
    }

}
