package service;

import android.content.SharedPreferences;

import com.evsanor.pressreader.android.core.Service;

import app.di.AppComponent4;
import app.status.OnboardingState;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import services.ServiceHolder;

/**
 * The OnboardingState of each account, kept in the app's state preferences under the
 * account's service name. Reads and writes run on the io scheduler. The static *WithDefaults
 * methods take Kotlin's default-argument mask: a set bit means "use the default" for that
 * argument (the current service, or no account name).
 */
public final class ArticleCache {
    private static final String KEY_PREFIX = "onboarding_status.";

    /** The defaults mask of the arguments left out; every collaborator here is the default one. */
    public ArticleCache(int defaultsMask) {
    }

    /**
     * The stored status of the account named accountName, or else of the service; UNKNOWN when
     * nothing was stored or there is no account to ask for.
     */
    public Single<OnboardingState> query(Service service, String accountName) {
        return Single.fromCallable(() -> {
            String key = keyOf(service, accountName);
            if (key == null) {
                return OnboardingState.UNKNOWN;
            }
            return OnboardingState.Companion.fromValue(prefs().getInt(key, OnboardingState.UNKNOWN.getValue()));
        }).subscribeOn(Schedulers.io());
    }

    /** Stores the status for the service's account and gives it back. */
    public Single<OnboardingState> submitStatus(OnboardingState status, Service service) {
        return Single.fromCallable(() -> {
            String key = keyOf(service, null);
            if (key != null) {
                prefs().edit().putInt(key, status.getValue()).apply();
            }
            return status;
        }).subscribeOn(Schedulers.io());
    }

    /** query() with defaults: mask bit 1 = current service, bit 2 = no account name. */
    public static Single<OnboardingState> queryWithDefaults(ArticleCache cache, Service service, String accountName, int mask) {
        return cache.query((mask & 1) != 0 ? ServiceHolder.current() : service, (mask & 2) != 0 ? null : accountName);
    }

    /** submitStatus() with defaults: mask bit 2 = the current service. */
    public static Single<OnboardingState> postStatusWithDefaults(ArticleCache cache, OnboardingState status, Service service, int mask) {
        return cache.submitStatus(status, (mask & 2) != 0 ? ServiceHolder.current() : service);
    }

    public static Single<OnboardingState> createEvent(ArticleCache cache, OnboardingState status, Service service, int mask) {
        return postStatusWithDefaults(cache, status, service, mask);
    }

    private static String keyOf(Service service, String accountName) {
        if (accountName != null) {
            return KEY_PREFIX + accountName;
        }
        return service != null ? KEY_PREFIX + service.getName() : null;
    }

    private static SharedPreferences prefs() {
        return AppComponent4.getInstance().getRemoteConfig().statePrefs;
    }
}
