/*
 * An immutable value holding a list of trackers. Its equality, hash and text form all depend on
 * that list alone.
 */
package app.startup;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.collections.EmptyList;

public final class TrackingParams {
    public final List<Object> trackers;

    /**
     * With no arguments, the list is Kotlin's shared empty list.
     */
    public TrackingParams() {
        List emptyTrackers = (List) EmptyList.INSTANCE;
        this.trackers = emptyTrackers;
    }

    // Default-argument constructor: bit 0 of the mask selects the empty list.
    public TrackingParams(List list, int mask) {
        List trackers;
        if ((mask & 1) != 0) {
            trackers = (List) EmptyList.INSTANCE;
        } else {
            trackers = list;
        }
        // The null check runs after the list is chosen. With mask 0, a null list throws; with mask
        // 1, a null list yields the empty list.
        Intrinsics.checkNotNullParameter(trackers, "trackers");
        this.trackers = trackers;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TrackingParams)) {
            return false;
        } else {
            TrackingParams params = (TrackingParams) other;
            return Intrinsics.areEqual(this.trackers, params.trackers);
        }
    }

    @Override
    public int hashCode() {
        return this.trackers.hashCode();
    }

    @Override
    public String toString() {
        // Prints as Params(trackers=...), with the list's own toString inside the brackets.
        StringBuilder builder = new StringBuilder("Params(trackers=");
        List paramList = this.trackers;
        builder.append(paramList);
        builder.append(')');
        return builder.toString();
    }
}
