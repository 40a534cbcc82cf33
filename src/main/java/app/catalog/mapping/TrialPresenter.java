/*
 * Drives the trial offer flow for an activity: it checks whether a trial can start, then leaves
 * the result to a CallbackDispatcher, which shows the matching billing screen or dialog. The
 * constructor takes dependencies from the app component and subscribes to two event types; these
 * subscriptions and each eligibility request share one CompositeDisposable. start is the entry
 * point, and it sends users without a service, or with a device account, to the issue response
 * screen instead. Dialogs get their theme from getContext.
 */
package app.catalog.mapping;

import app.analytics.TrackerBroadcaster;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import api.TrialEligibilityRepository;

import bus.EventBus;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;

import app.di.AppComponent3;
import app.di.AppComponent4;

import app.events2.EventMessage;
import app.events2.ServiceRef;

import app.navigation.BaseNavigator;

import app.issues2.PaymentApi;
import app.issues2.UserInfoModel;

import app.progress.ProgressTransformer;

import services.ServiceHolder;

import java.util.Objects;

public class TrialPresenter {

    public final Activity activity;
    public BaseNavigator router;
    public io.reactivex.functions.Action startDisposable;
    public io.reactivex.functions.Action eligibilityDisposable;

    /**
     * Holds the event subscriptions made in the constructor and each eligibility request started
     * by checkEligibility.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public TrialEligibilityRepository trialRepository;
    public TrackerBroadcaster analytics;
    public PaymentApi userStore;
    public UserInfoModel settings;

    public TrialPresenter(Activity activity) {
        AppComponent3 appComponent = (AppComponent3) AppComponent4.getInstance().component;

        trialRepository = new TrialEligibilityRepository(appComponent.database.get());
        analytics = appComponent.eventDispatcher.get();
        userStore = appComponent.purchaseService.get();
        settings = appComponent.downloadLicenseManager.get();
        this.activity = activity;
        this.router = AppComponent4.getInstance().getPageCache();

        // Both subscriptions deliver on the main thread to TrialEventConsumer, told apart by 0 for
        // ServiceRef and 1 for EventMessage.
        disposables.add(EventBus.INSTANCE
                .listen(ServiceRef.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TrialEventConsumer(this, 0)));
        disposables.add(EventBus.INSTANCE
                .listen(EventMessage.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TrialEventConsumer(this, 1)));
    }

    public final com.bluelinelabs.conductor.Router getConductorRouter() {
        return BaseNavigator.routerOf(activity);
    }

    public static Service getService() {
        return ServiceHolder.get();
    }

    /** The selected service, as getService. */
    public static Service currentService() {
        return getService();
    }

    /** Runs one of the flow's end callbacks (start or eligibility) when it is set; its failure is logged. */
    public static void runCallback(io.reactivex.functions.Action callback) {
        if (callback == null) {
            return;
        }
        try {
            callback.run();
        } catch (Exception e) {
            app.dispatch.Logger.error("TrialPresenter", e);
        }
    }

    /**
     * Returns a new wrapper on each call, applying the reader theme over the activity.
     */
    public Context getContext() {
        return new androidx.appcompat.view.ContextThemeWrapper(activity, R.style.Theme_Reader);
    }

    public TrialPresenter start() {
        Service service = getService();
        if (service == null || service.isDeviceAccount()) {
            router.pushIssueResponse(getConductorRouter(), null, true);
        } else {
            checkEligibility(true);
        }
        return this;
    }

    /**
     * Checks eligibility on the io scheduler and shows progress through ProgressTransformer. The
     * mapped value must be the four-part Quad that CallbackDispatcher kind 0 casts to, and errors
     * go to TrialEventConsumer kind 2. playStoreBillingEnabled becomes that dispatcher's flag.
     */
    public final void checkEligibility(boolean playStoreBillingEnabled) {
        Service service = getService();
        disposables.add(trialRepository.isTrialEligible()
                .flatMap(new BillingInfoMapper(this, service))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new ProgressTransformer<>(getContext()))
                .subscribe(new CallbackDispatcher(this, playStoreBillingEnabled), new TrialEventConsumer(this, 2)));
    }

    /**
     * Shows a network error dialog with a single cancel button; its click and dismiss handlers use
     * kinds 3 and 2.
     */
    public final void showErrorDialog() {
        Objects.requireNonNull(analytics);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.error_dialog_title);
        builder.setMessage(R.string.error_network_error);
        builder.setNegativeButton(R.string.btn_cancel, new DialogClickHandler(this, 3));
        DialogDismissHandler dismissListener = new DialogDismissHandler(this, 2);
        builder.setOnDismissListener(dismissListener);
        builder.show();
    }
}
