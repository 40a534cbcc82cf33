/*
 * Holds one event's on/off switch, filled by Gson from the isEnabled key, with value equality over
 * that single flag.
 */
package analytics;


import com.google.gson.annotations.SerializedName;

public final class EventConfiguration {
    /**
     * A missing isEnabled key leaves the field at its default of false.
     */
    @SerializedName("isEnabled")
    private boolean enabled;

    public final boolean isEnabled() {
        return this.enabled;
    }

    /** Kotlin callers read the switch as {@code enabled}. */
    public final boolean getEnabled() {
        return this.enabled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EventConfiguration)) {
            return false;
        }
        final EventConfiguration eventConfiguration = (EventConfiguration) o;
        return this.enabled == eventConfiguration.enabled;
    }

    @Override
    public int hashCode() {
        final boolean enabled = this.enabled;
        int n = 1;
        // Returns 1 when enabled and 0 otherwise, so equal objects always hash alike.
        if (enabled) {
            return 1;
        }
        n = 0;
        return n;
    }

    @Override
    public String toString() {
        return new StringBuilder("EventConfiguration(enabled=").append(enabled).append(')').toString();
    }
}
