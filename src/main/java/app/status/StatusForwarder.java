/*
 * Kotlin Function1 singleton that hands any OnboardingState to the shared OnboardingManager's
 * applyStatus and returns Unit.
 */
package app.status;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StatusForwarder extends Lambda<Unit> implements Function1<OnboardingState, Unit> {
    public static final StatusForwarder INSTANCE = new StatusForwarder();

    public StatusForwarder() {
        super(1);
    }

    @Override
    public Unit invoke(OnboardingState status) {
        OnboardingState status2 = status;
        Intrinsics.checkNotNullParameter(status2, "it");
        OnboardingManager onboardingManager = OnboardingManager.emptyInstance;
        OnboardingManager onboardingManager2 = OnboardingManager.instance;
        // Throws NullPointerException if the shared instance has been set to null.
        Intrinsics.checkNotNull(onboardingManager2);
        onboardingManager2.applyStatus(status2);
        return Unit.INSTANCE;
    }
}
