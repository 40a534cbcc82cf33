/*
 * Pairs an event name with its payload and compares by value: two events are equal when both data
 * and name match, and either field may be null.
 */
package app.events;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationEvent<T> {

    public T data;

    public String eventName;

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            return o instanceof NotificationEvent && Intrinsics.areEqual(this.data, ((NotificationEvent) o).data) && Intrinsics.areEqual(this.eventName, ((NotificationEvent) o).eventName);
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        T data = this.data;
        // A null field counts as 0; e.g. a data hash of 2 and a name hash of 5 give 2 * 31 + 5 =
        // 67.
        int result = (data != null ? data.hashCode() : 0) * 31;

        String eventName = this.eventName;

        return result + (eventName != null ? eventName.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Notification(data=" + this.data + ", eventName=" + this.eventName + ")";
    }

    public NotificationEvent(T data, String eventName) {
        this.data = data;
        this.eventName = eventName;
    }
}
