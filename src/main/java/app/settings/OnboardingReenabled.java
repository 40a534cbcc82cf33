/*
 * Immutable value holding one integer status, compared, hashed and printed by that status alone.
 */
package app.settings;

public final class OnboardingReenabled {
    public final int status;

    public OnboardingReenabled(int status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof OnboardingReenabled)) {
            return false;
        } else {
            OnboardingReenabled onboardingReenabled = (OnboardingReenabled) other;
            return this.status == onboardingReenabled.status;
        }
    }

    @Override
    public int hashCode() {
        // The status itself is the hash, which agrees with equals because equal objects share one
        // status.
        return this.status;
    }

    @Override
    public String toString() {
        // For a status of 3 this yields OnboardingReenabled(status=3).
        StringBuilder builder = new StringBuilder("OnboardingReenabled(status=");
        builder.append(this.status);
        builder.append(')');
        return builder.toString();
    }
}
