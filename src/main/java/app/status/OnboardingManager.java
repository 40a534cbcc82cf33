/*
 * Keeps the onboarding status, obtained or posted through ArticleCache, in line with local
 * settings. The shared instance subscribes to ServicePair events on the main thread as soon as it
 * is constructed. fetchStatus reads the status and hands it to a completion. applyStatus writes it
 * into settings and tells onStatusChanged whether it means cancellation. finish(boolean) derives a
 * status from settings and posts it. Every subscription is held in the one disposables container.
 */
package app.status;

import bus.EventBus;

import com.evsanor.pressreader.android.core.Service;

import app.di.AppComponent4;

import app.events2.ServicePair;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import app.issue.CallbackRouter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import service.ArticleCache;

import app.settings2.AppSettings;

public final class OnboardingManager {
    /**
     * Always null; instance is the manager actually used.
     */
    public static final OnboardingManager emptyInstance = null;
    /**
     * Created eagerly when the class loads, so the constructor's event subscription begins on
     * first use of the class.
     */
    public static OnboardingManager instance = new OnboardingManager();
    public final CompositeDisposable disposables;
    /**
     * Defaults to a no-op handler so invoking it never needs a null check; callers assign their
     * own handler.
     */
    public Function1<? super Boolean, Unit> onStatusChanged;

    public static final class NoOpBooleanHandler extends Lambda<Unit> implements Function1<Boolean, Unit> {
        public static final NoOpBooleanHandler INSTANCE = new NoOpBooleanHandler();

        public NoOpBooleanHandler() {
            super(1);
        }

        @Override
        public Unit invoke(Boolean bool) {
            // The value is unboxed and discarded; a null Boolean would throw NullPointerException.
            bool.booleanValue();
            return Unit.INSTANCE;
        }
    }

    /**
     * Applies each status that dispatch fetches.
     */
    public final Function1<OnboardingState, Unit> listener = status -> {
        applyStatus(status);
        return Unit.INSTANCE;
    };

    /**
     * Fetches the service's onboarding status and hands it to the given listener.
     */
    public final void dispatch(Service service, Function1<? super OnboardingState, Unit> listener, StatusReason reason) {
        fetchStatus(service, disposables, listener);
    }

    public OnboardingManager() {
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        this.disposables = compositeDisposable;
        this.onStatusChanged = NoOpBooleanHandler.INSTANCE;
        // CallbackRouter receives each ServicePair event on the main thread for as long as
        // disposables keeps the subscription.
        compositeDisposable.add(EventBus.INSTANCE.observe(ServicePair.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new CallbackRouter(this)));
    }

    public final void fetchStatus(Service service, CompositeDisposable compositeDisposable, Function1<? super OnboardingState, Unit> function1) {
        Intrinsics.checkNotNullParameter(compositeDisposable, "disposable");
        Intrinsics.checkNotNullParameter(function1, "completion");
        // With a null service, completion is called at once and synchronously with UNKNOWN.
        if (service != null) {
            // The query is built without the service. Its status reaches completion on the main
            // thread, and an error goes to Functions.ON_ERROR_MISSING, which reports it to the
            // RxJava error handler.
            compositeDisposable.add(ArticleCache.queryWithDefaults(new ArticleCache(28), null, null, 3).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletionCallback(function1, 0), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
            return;
        }
        function1.invoke(OnboardingState.UNKNOWN);
    }

    /**
     * The user went through the onboarding screens of the activity: onboarding is stored as passed
     * and its COMPLETED status is posted.
     */
    public final void finish(android.app.Activity activity) {
        AppComponent4.getInstance().getRemoteConfig().finishOnboarding();
        finish(false);
    }

    public final void finish(boolean cancelled) {
        OnboardingState status;
        // Precedence: a locally passed onboarding gives COMPLETED even when cancelled is true.
        // Otherwise cancelled gives CANCELLED_OR_ABORTED, and anything else gives UNKNOWN, which
        // posts nothing. For example, finish(true) without a passed onboarding posts
        // CANCELLED_OR_ABORTED.
        if (AppComponent4.getInstance().getRemoteConfig().isOnboardingPassed()) {
            status = OnboardingState.COMPLETED;
        } else if (cancelled) {
            status = OnboardingState.CANCELLED_OR_ABORTED;
        } else {
            status = OnboardingState.UNKNOWN;
        }
        if (status != OnboardingState.UNKNOWN) {
            CompositeDisposable compositeDisposable = this.disposables;
            compositeDisposable.add(ArticleCache.postStatusWithDefaults(new ArticleCache(28), status, null, 2).subscribe());
        }
        // Listeners hear only about cancellation here; finish(false) never notifies.
        if (cancelled) {
            this.onStatusChanged.invoke(Boolean.valueOf(cancelled));
        }
    }

    public final void applyStatus(OnboardingState status) {
        boolean cancelled;
        // Every status other than COMPLETED, including UNKNOWN, resets local onboarding: it is
        // disabled, is_onboarding_passed is stored as false, and banner dates are rechecked.
        if (status == OnboardingState.COMPLETED) {
            AppComponent4.getInstance().getRemoteConfig().finishOnboarding();
        } else {
            AppSettings remoteConfig = AppComponent4.getInstance().getRemoteConfig();
            remoteConfig.disableOnboarding();
            remoteConfig.statePrefs.edit().putBoolean("is_onboarding_passed", false).apply();
            remoteConfig.checkBannerDates();
        }
        Function1<? super Boolean, Unit> function1 = this.onStatusChanged;
        // Only CANCELLED_OR_ABORTED reports true; COMPLETED and UNKNOWN report false.
        if (status == OnboardingState.CANCELLED_OR_ABORTED) {
            cancelled = true;
        } else {
            cancelled = false;
        }
        function1.invoke(Boolean.valueOf(cancelled));
    }
}
