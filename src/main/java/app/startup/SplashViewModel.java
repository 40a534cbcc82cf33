package app.startup;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.OnboardingStep;

import app.settings2.AppConfig;
import app.settings2.AppSettings;
import app.status.OnboardingManager;
import app.status.OnboardingState;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import services.ServiceHolder;

/**
 * State of the start screen: the splash's step (loginState), one-off navigation events for the
 * activity, and the service whose payment needs updating. The routing itself is done by
 * SplashRouter with the onboarding status of the current service.
 */
public final class SplashViewModel extends ViewModel {
    public final AppSettings userSettings;
    public final AppConfig appConfiguration;
    public final MutableLiveData<OnboardingStep> loginState = new MutableLiveData<>(OnboardingStep.Loading);
    public final MutableLiveData<OnboardingEvent> navigationEvents = new MutableLiveData<>();
    /** A service whose subscription payment failed; the activity asks to update the details. */
    public final MutableLiveData<Service> currentService = new MutableLiveData<>();
    public final MutableLiveData<Service> serviceFailure = currentService;
    /** Set once the splash routing has been launched for this activity. */
    public boolean started;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public SplashViewModel(AppSettings userSettings, AppConfig appConfiguration) {
        this.userSettings = userSettings;
        this.appConfiguration = appConfiguration;
    }

    /**
     * Fetches the onboarding status of the current service and hands it to the router; without a
     * service the router gets UNKNOWN at once.
     */
    public void launch(Function1<? super OnboardingState, Unit> router) {
        OnboardingManager manager = OnboardingManager.instance;
        if (manager == null) {
            router.invoke(OnboardingState.UNKNOWN);
            return;
        }
        manager.fetchStatus(ServiceHolder.current(), disposables, router);
    }

    /** Routes the splash again for the service that is now the current one (after signing in). */
    public void loadPrimaryService() {
        launch(new SplashRouter(this));
    }

    /** Posts the task to the main thread; it is dropped when the view model is cleared first. */
    public void runAsync(Runnable task) {
        disposables.add(AndroidSchedulers.mainThread().scheduleDirect(task));
    }

    public void markSplashPassed() {
        loginState.setValue(OnboardingStep.Closed);
    }

    /** The splash shows its sign-in buttons. */
    public void markAuthorizationShown() {
        loginState.setValue(OnboardingStep.Authorization);
    }

    /** A signed-in (registered) account is the current service. */
    public boolean isServiceActive() {
        Service service = ServiceHolder.current();
        return service != null && service.isRegisteredUser();
    }

    /** The build requires signing in and no account is signed in yet. */
    public boolean isSplashPending() {
        return appConfiguration.oemBuildParams.mandatoryAuthorization && !isServiceActive();
    }

    /** The build offers sign-in on the splash until a signed-in start has passed it once. */
    public boolean shouldShowSplashLogin() {
        return appConfiguration.oemBuildParams.showSplashLogin
                && !userSettings.statePrefs.getBoolean("is_splash_passed", false);
    }

    /** The onboarding status has to be fetched before the splash can close. */
    public boolean isLoadingRequired() {
        return !userSettings.isOnboardingPassed();
    }

    @Override
    protected void onCleared() {
        disposables.dispose();
    }
}
