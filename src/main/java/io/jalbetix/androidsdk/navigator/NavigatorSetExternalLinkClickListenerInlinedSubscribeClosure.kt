/*
 * Sorts subscribers by the priority each one has in the registry's shared priorities map.
 */
package io.jalbetix.androidsdk.navigator

import app.events.EventRegistry
import java.util.Comparator

class NavigatorSetExternalLinkClickListenerInlinedSubscribeClosure<T>(
    val thisSubscribe: EventRegistry,
    val priority: Int?,
    val sub: (AnyNotification) -> Unit,
    val ls: List<(AnyNotification) -> Unit>
) : Comparator<T> {
    override fun compare(t1: T, t2: T): Int {
        // Comparing writes this priority for any subscriber with no stored value, and
        // compareValues orders null priorities first.
        val p1 = thisSubscribe.priorities.getOrPut(t1 as (AnyNotification) -> Unit) { priority }
        val p2 = thisSubscribe.priorities.getOrPut(t2 as (AnyNotification) -> Unit) { priority }
        return compareValues(p1, p2)
    }
}
