/*
 * A callback for a SplashViewModel records an onboarding state in the shared OnboardingManager and
 * then routes the splash flow.
 */
package app.startup;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.status.OnboardingState;
import app.status.OnboardingManager;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class AuthStateRouter extends Lambda implements Function1 {
    public final SplashViewModel presenter;

    public AuthStateRouter(SplashViewModel presenter) {
        super(1);
        this.presenter = presenter;
    }

    @Override
    public Object invoke(Object value) {
        OnboardingState it = (OnboardingState) value;
        Intrinsics.checkNotNullParameter(it, "it");
        OnboardingManager companion = OnboardingManager.emptyInstance;
        OnboardingManager onbrdTracker = OnboardingManager.instance;
        // Throws when the manager instance has not been set up yet, so this must run only after
        // the manager exists.
        Intrinsics.checkNotNull(onbrdTracker);
        onbrdTracker.applyStatus(it);
        // Any state other than completed or cancelled sends the user home; those two states finish
        // the splash instead.
        if (it != OnboardingState.COMPLETED && it != OnboardingState.CANCELLED_OR_ABORTED) {
            this.presenter.navigationEvents.setValue(new OnboardingEvent.NavigateTo("DESTINATION_SCREEN_HOME"));
        } else {
            this.presenter.markSplashPassed();
        }

        return Unit.INSTANCE;
    }
}
