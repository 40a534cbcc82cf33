/*
 * Holds one analytics service's settings as read by Gson: a default switch, plus per-event
 * configurations keyed as in the events JSON object. Objects are compared by value over both
 * fields.
 */
package analytics;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public final class ServiceConfiguration {
    /**
     * Boxed so that an absent defaultEnabled key stays null, which is distinct from false.
     */
    @SerializedName("defaultEnabled")
    private Boolean defaultEnabled;
    /**
     * Null when the events key is absent, so callers must handle a missing map.
     */
    @SerializedName("events")
    private HashMap<String, EventConfiguration> events;

    public final Boolean getDefaultEnabled() {
        return this.defaultEnabled;
    }

    public final HashMap<String, EventConfiguration> getEvents() {
        return this.events;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ServiceConfiguration)) {
            return false;
        }
        final ServiceConfiguration serviceConfiguration = (ServiceConfiguration) o;
        // Intrinsics.areEqual treats two nulls as equal, so configurations that lack the same
        // fields compare equal.
        return Intrinsics.areEqual((Object)this.defaultEnabled, (Object)serviceConfiguration.defaultEnabled) && Intrinsics.areEqual((Object)this.events, (Object)serviceConfiguration.events);
    }

    @Override
    public int hashCode() {
        final Boolean defaultEnabled = this.defaultEnabled;
        int hashCode = 0;
        int hashCode2;
        if (defaultEnabled == null) {
            hashCode2 = 0;
        } else {
            hashCode2 = defaultEnabled.hashCode();
        }
        final HashMap<String, EventConfiguration> events = this.events;
        if (events != null) {
            hashCode = events.hashCode();
        }
        // Null fields count as 0; with defaultEnabled true (Boolean hash 1231) and no events, the
        // result is 1231 * 31 = 38161.
        return hashCode2 * 31 + hashCode;
    }

    @Override
    public String toString() {
        return new StringBuilder("ServiceConfiguration(defaultEnabled=").append(defaultEnabled)
                .append(", events=").append(events).append(')').toString();
    }
}
