package app.status;

import io.reactivex.subjects.BehaviorSubject;

/**
 * The current onboarding status of the account in use; observers of status get the latest value
 * on subscribing (UNKNOWN until one is set).
 */
public final class StatusHolder {
    public static StatusHolder instance = new StatusHolder();

    public final BehaviorSubject<OnboardingState> status = BehaviorSubject.createDefault(OnboardingState.UNKNOWN);

    public void update(OnboardingState value) {
        status.onNext(value);
    }
}
