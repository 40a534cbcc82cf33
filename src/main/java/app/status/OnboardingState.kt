/*
 * Maps stored integer codes to onboarding states; unrecognized codes decode as UNKNOWN.
 */
package app.status

enum class OnboardingState(val value: Int) {
    UNKNOWN(-1),
    NOT_COMPLETED(0),
    COMPLETED(1),
    CANCELLED_OR_ABORTED(2);

    companion object {
        fun fromValue(value: Int) = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
