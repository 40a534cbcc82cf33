/*
 * Handles an onboarding state during splash in two stages. First, unless the state is UNKNOWN, it
 * settles whether onboarding is still needed, updates the remote settings, may publish a follow-up
 * state through an ArticleCache event, and reports the result to the OnboardingManager's status
 * callback. Then, for every state including UNKNOWN, it picks the next splash step: the GDPR
 * banner, a navigation event, marking the splash passed, or marking authorization shown.
 */
package app.startup;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.di.AppComponent4;

import app.status.OnboardingState;
import app.status.OnboardingManager;

import com.evsanor.pressreader.android.oem.OnboardingStep;

import app.settings2.AppSettings;

import app.dispatch2.PrefsWriter;

import kotlin.Unit;

import service.ArticleCache;

import kotlin.jvm.functions.Function1;

public final class SplashRouter extends Lambda implements Function1 {
    public final SplashViewModel splashPresenter;

    public SplashRouter(SplashViewModel splashPresenter) {
        super(1);
        this.splashPresenter = splashPresenter;
    }

    @Override
    public Object invoke(Object value) {
        OnboardingState it = (OnboardingState) value;
        Intrinsics.checkNotNullParameter(it, "it");
        if (it != OnboardingState.UNKNOWN) {
            // Starts as needed. It stays on only for a cancelled state when onboarding was not
            // passed, or for a not-completed state inside the experiment with neither show flag
            // set; every other branch turns it off.
            boolean isOnboardingNeeded = true;
            OnboardingManager companion = OnboardingManager.emptyInstance;
            OnboardingManager onbrdTracker = OnboardingManager.instance;
            Intrinsics.checkNotNull(onbrdTracker);
            AppSettings appSettings = AppComponent4.getInstance().getRemoteConfig();
            io.reactivex.Single event = null;
            if (it != OnboardingState.COMPLETED) {
                if (it == OnboardingState.CANCELLED_OR_ABORTED) {
                    AppSettings currentSettings = AppComponent4.getInstance().getRemoteConfig();
                    // A cancelled state turns onboarding off in settings and rechecks the banner
                    // dates before checking whether onboarding was already passed.
                    currentSettings.disableOnboarding();
                    currentSettings.checkBannerDates();
                    if (appSettings.isOnboardingPassed()) {
                        isOnboardingNeeded = false;
                        event = ArticleCache.createEvent(new ArticleCache(28), OnboardingState.COMPLETED, null, 2);
                    }
                } else if (it == OnboardingState.NOT_COMPLETED) {
                    if (appSettings.isOnboardingPassed()) {
                        isOnboardingNeeded = false;
                        event = ArticleCache.createEvent(new ArticleCache(28), OnboardingState.COMPLETED, null, 2);
                    } else if (appSettings.isOnboardingExperiment()
                            && !appSettings.statePrefs.getBoolean("need_show_onboarding", false)
                            && !appSettings.statePrefs.getBoolean("need_show_onboarding_intro", false)) {
                        // Inside the experiment, with neither show flag set, a cancelled state is
                        // published and onboarding stays needed.
                        event = ArticleCache.createEvent(new ArticleCache(28), OnboardingState.CANCELLED_OR_ABORTED, null, 2);
                    } else {
                        isOnboardingNeeded = false;
                    }
                } else {
                    isOnboardingNeeded = false;
                }
            } else {
                isOnboardingNeeded = false;
                appSettings = AppComponent4.getInstance().getRemoteConfig();
                appSettings.finishOnboarding();
            }

            if (event != null) {
                // The subscription is stored in the manager's disposables instead of being
                // dropped.
                onbrdTracker.disposables.add(event.subscribe());
            }

            onbrdTracker.onStatusChanged.invoke(isOnboardingNeeded);
        }


        boolean hasSettings = this.splashPresenter.isServiceActive();
        AppSettings settings = this.splashPresenter.userSettings;
        // The GDPR banner is due only when the build enables it and the GdprAccepted flag is not
        // yet set.
        boolean showGdprBanner = this.splashPresenter.appConfiguration.oemBuildParams.showGdprConsentBanner && !settings.statePrefs.getBoolean("GdprAccepted", false);
        if (hasSettings) {
            // An active service marks the splash as passed in the state prefs before routing.
            PrefsWriter.putBoolean(this.splashPresenter.userSettings.statePrefs, "is_splash_passed", true);
        }

        if (showGdprBanner) {
            this.splashPresenter.loginState.setValue(OnboardingStep.GDPR);
        } else if (!this.splashPresenter.isSplashPending() && !this.splashPresenter.shouldShowSplashLogin()) {
            String destination;
            // A user with no active service, inside the experiment, without splash login and with
            // onboarding not passed, goes to sign-up. Free apps and builds that hide registration
            // send that user home instead.
            if (!hasSettings && this.splashPresenter.userSettings.isOnboardingExperiment() && !this.splashPresenter.appConfiguration.oemBuildParams.showSplashLogin && !this.splashPresenter.userSettings.isOnboardingPassed()) {
                if (!this.splashPresenter.appConfiguration.oemBuildParams.isFreeApp && !this.splashPresenter.appConfiguration.oemBuildParams.hideRegister) {
                    destination = "DESTINATION_SCREEN_SIGN_UP";
                } else {
                    destination = "DESTINATION_SCREEN_HOME";
                }

                this.splashPresenter.navigationEvents.setValue(new OnboardingEvent.NavigateTo(destination));
            } else if (this.splashPresenter.userSettings.isOnboardingExperiment() && this.splashPresenter.userSettings.statePrefs.getBoolean("need_show_onboarding_intro", false)) {
                this.splashPresenter.navigationEvents.setValue(new OnboardingEvent.NavigateTo("DESTINATION_SCREEN_HOME"));
            } else {
                this.splashPresenter.markSplashPassed();
            }
        } else {
            // A pending splash or a required splash login routes to authorization instead.
            this.splashPresenter.markAuthorizationShown();
        }

        return Unit.INSTANCE;
    }
}
