/*
 * Onboarding navigation requests that MainObserver turns into screen pushes, each carrying only
 * its own screen's data.
 */
package app.startup

sealed class OnboardingEvent {
    /**
     * MainObserver sets this on first delivery so that an event is acted on only once.
     */
    var handled: Boolean = false

    class ReenableOnboarding : OnboardingEvent()

    class SignIn : OnboardingEvent()

    class SignUp(val showSkipButton: Boolean) : OnboardingEvent()

    class NavigateTo(val destination: String) : OnboardingEvent()

    class OnboardingFinished : OnboardingEvent()

    class FreeTrial(
        val isFreeTrialExpired: Boolean,
        val daysLeftOnFreeTrial: Long,
        val goHome: Boolean,
    ) : OnboardingEvent()

    class Upgrade() : OnboardingEvent()
}
