/*
 * Runs device authorization and reports the outcome through ResultCallback. checkAuthorization
 * picks a service, by url when one is set or else the default. A known service completes at once;
 * offline it shows a retry dialog (or nothing when silent); otherwise startAuthorizationFlow loads
 * on the io scheduler and delivers on the main thread. The sign-in methods follow the same
 * pattern: show progress, run a task off the main thread, keep the Rx subscription in
 * `subscription`, and route success and failure to handler objects. `loading` stops
 * checkAuthorization from starting twice and is cleared by notifyResult, completeAuthorization and
 * onAuthFailure. Failures become dialogs through onAuthFailure and showErrorDialog, or end quietly
 * when finishOnError is set.
 */
package app.auth3;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import api.StatusCodes;

import app.analytics.TrackerBroadcaster;
import app.auth.DeviceLimitListener;
import app.authorization.DismissDialogListener;
import app.billing3.DialogClickListener;
import app.callbacks.MultiplexedCallback;
import app.common.ActionDialog;
import app.common.Holder;
import app.common.NetworkUtils;
import app.common.RetryDialog;
import app.common.SearchViewModel;
import app.common.StorageUtils;
import app.di.AppComponent4;
import app.dispatch.Logger;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import app.gallery.ActionClickListener;
import app.gallery.DialogActionListener;
import app.gallery.ContactPresenter;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.dispatch6.CursorMapper;
import app.navigation.BaseNavigator;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import app.settings2.AppConfig2;
import app.settings2.AppSettings;
import app.startup.MainStartupHandler;
import app.tasks.BackgroundTask;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.auth.AuthorizationException;
import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationManager;
import com.evsanor.pressreader.android.core.net.exception.DeviceLimitException;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;

public class DeviceAuthorizationController extends ActionDialog {
    /**
     * Navigator taken from the app component; the constructor rejects null with checkNotNull.
     */
    public BaseNavigator deviceManager;
    public DeviceAuthorizationManager authorizer;
    /**
     * When true, failures only dispose the subscription and show no dialog, and
     * completeAuthorization skips the internal-storage question.
     */
    public boolean finishOnError;
    /**
     * A non-empty url selects the service whose getUrl equals it, and the URL-based branch of
     * startAuthorizationFlow.
     */
    public String url;
    /**
     * When true and offline, checkAuthorization shows no retry dialog and only asks the startup
     * marker to show the main screen.
     */
    public boolean silent;
    /**
     * Holds the services map keyed by service name, and the default service.
     */
    public SearchViewModel serviceRepository;
    public TrackerBroadcaster downloader;
    public AppConfig2 userInfoProvider;
    /**
     * Remote config. A true isInternalStorageAllowed lets completeAuthorization skip the storage
     * prompt.
     */
    public AppSettings storageChecker;
    /**
     * Service chosen by checkAuthorization and handed to callback2 when authorization completes.
     */
    public Service service;
    /**
     * Receives the outcome; while it is null, results are dropped.
     */
    public ResultCallback callback2;
    /**
     * True from the start of a check until a result or failure is reported; checkAuthorization
     * returns at once while it is set.
     */
    public boolean loading;
    public AuthResultHandler authResultHandler;
    /**
     * Optional; showProgress and hideProgress do nothing while it is null.
     */
    public ProgressListener progressListener;
    /**
     * The latest Rx subscription. Each authorization call replaces it, and disposeSubscription
     * cancels only the one stored here.
     */
    public Disposable subscription;
    /** The context whose activity's router the device management screen opens on. */
    public final Context requestId;

    /**
     * Declares no methods; the constructor installs a ServiceCallbackRouter as the default
     * handler.
     */
    public interface AuthResultHandler {
    }

    /**
     * Declares no methods; CallbackDispatcher implements it.
     */
    public interface AuthListener {
    }

    /**
     * Told when progress should appear and disappear around each request.
     */
    public interface ProgressListener {
        void onProgressHide();

        void onProgressShow();
    }

    public interface ResultCallback {
        void onResult(boolean success, Service service);
    }

    /**
     * Every collaborator comes from the AppComponent4 singleton, so that singleton must be
     * initialised before this is built.
     */
    public DeviceAuthorizationController(Context context, boolean silent, boolean finishOnError) {
        super(context);
        this.requestId = context;
        this.loading = false;
        this.service = null;
        this.authResultHandler = new ServiceCallbackRouter(this, 0);
        this.silent = silent;
        this.finishOnError = finishOnError;
        AppComponent4 component = AppComponent4.getInstance();
        this.authorizer = component.getAuthManager();
        this.serviceRepository = component.getServiceManager();
        this.downloader = component.networkMonitor;
        this.userInfoProvider = component.environment;
        this.storageChecker = component.getRemoteConfig();
        BaseNavigator baseNavigator = component.getNavigator();
        Intrinsics.checkNotNull(baseNavigator);
        this.deviceManager = baseNavigator;
    }

    /**
     * Both branches load off the main thread and deliver on it. The ConsumerSingleObserver is
     * itself the Disposable kept for cancelling.
     */
    public final void startAuthorizationFlow() {
        showProgress();
        // With a url, a BackgroundTask for that url runs and its result is mapped through
        // ContactPresenter; without one, an ActivationsLoader runs instead.
        if (!TextUtils.isEmpty(this.url)) {
            String url = this.url;
            BackgroundTask backgroundTask = new BackgroundTask((Service) null, url);
            Single observable = new SingleFromCallable(backgroundTask).subscribeOn(Schedulers.io()).map(new ContactPresenter(this)).observeOn(AndroidSchedulers.mainThread());
            ServiceCallbackRouter successHandler = new ServiceCallbackRouter(this, 5);
            ServiceCallbackRouter errorHandler = new ServiceCallbackRouter(this, 6);
            ConsumerSingleObserver consumerObserver = new ConsumerSingleObserver<>(successHandler, errorHandler);
            observable.subscribe(consumerObserver);
            this.subscription = consumerObserver;
        } else {
            ActivationsLoader activationsLoader = new ActivationsLoader(this, 1);
            Single observable = new SingleFromCallable(activationsLoader).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            ServiceCallbackRouter successHandler = new ServiceCallbackRouter(this, 7);
            ServiceCallbackRouter errorHandler = new ServiceCallbackRouter(this, 8);
            ConsumerSingleObserver consumerObserver = new ConsumerSingleObserver<>(successHandler, errorHandler);
            observable.subscribe(consumerObserver);
            this.subscription = consumerObserver;
        }
    }

    /**
     * Registers with the given credentials. Success and failure both go to
     * AuthorizationResultHandler, told apart by its last argument, 0 or 1.
     */
    public void authorizeWithCredentials(String username, String password, String extra) {
        showProgress();
        ServiceRegistrationTask serviceRegistrationTask = new ServiceRegistrationTask(this, username, password, extra);
        Single observable = new SingleFromCallable(serviceRegistrationTask).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        AuthorizationResultHandler authorizationResultHandler = new AuthorizationResultHandler(this, username, password, extra, 0);
        ConsumerSingleObserver consumerObserver = new ConsumerSingleObserver<>(authorizationResultHandler, new AuthorizationResultHandler(this, username, password, extra, 1));
        observable.subscribe(consumerObserver);
        this.subscription = consumerObserver;
    }

    /**
     * Same as authorizeAndSave with the four optional values left null; it is also the retry path
     * of the error dialog.
     */
    public void authorizeWithUser(String username, String password, String extra, String serviceName) {
        authorizeAndSave(username, password, extra, serviceName, null, null, null, null);
    }

    public void authorizeAndSave(String username, String password, String extra, String serviceName, String firstOptional, String secondOptional, String thirdOptional, String fourthOptional) {
        showProgress();
        // An unknown serviceName yields a null service, which is passed to the task as is.
        Service service = this.serviceRepository.services.get(serviceName);
        UniversalRegisterTask universalRegisterTask = new UniversalRegisterTask(this, service, serviceName, username, password, extra, firstOptional, secondOptional, thirdOptional, fourthOptional);
        // The first doOnError sits before subscribeOn and observeOn, so MultiplexedCallback sees
        // the error on the io thread. The main-thread error consumer, CallbackDispatcher type 0,
        // then shows the dialog.
        this.subscription = new SingleFromCallable(universalRegisterTask).doOnError(new MultiplexedCallback(this, serviceName)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServiceCallbackRouter(this, 3), new CallbackDispatcher(this, username, password, extra, serviceName));
    }

    /**
     * Outcome handling lives in the doOnSuccess and doOnError handlers of createAuthObservable, so
     * both consumers here are empty. Passing an error consumer keeps RxJava from reporting the
     * failure as OnErrorNotImplementedException.
     */
    public void retryAuthorization(String username, String password, String extra) {
        showProgress();
        this.subscription = createAuthObservable(username, password).subscribe(io.reactivex.internal.functions.Functions.emptyConsumer(), io.reactivex.internal.functions.Functions.emptyConsumer());
    }

    public void checkAuthorization() {
        Service service;
        // A check already in progress is not restarted.
        if (this.loading) {
            return;
        }
        // No url means the default service. With a url, the first service in map iteration order
        // whose getUrl equals it is used, compared with null-safe Intrinsics.areEqual.
        if (TextUtils.isEmpty(this.url)) {
            service = this.serviceRepository.getDefaultService();
        } else {
            SearchViewModel serviceRepository = this.serviceRepository;
            String url = this.url;
            Objects.requireNonNull(serviceRepository);
            Intrinsics.checkNotNullParameter(url, "url");
            service = null;
            if (!TextUtils.isEmpty(url)) {
                Iterator<Service> iterator = serviceRepository.services.values().iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    Service next = iterator.next();
                    if (Intrinsics.areEqual(url, next.getUrl())) {
                        service = next;
                        break;
                    }
                }
            }
        }
        // A resolved service completes at once as a success, without any network request.
        if (service != null) {
            this.loading = true;
            this.service = service;
            completeAuthorization(true);
        } else if (!NetworkUtils.isConnected()) {
            // Silent offline checks leave loading false and only ask the startup marker, when one
            // is set, to show the main screen.
            if (this.silent) {
                ActionDialog.ActionDialogMarker marker = this.marker;
                if (marker != null) {
                    ((MainStartupHandler) marker).ensureMainVisible();
                    return;
                }
                return;
            }
            // The retry dialog gets ServiceCallbackRouter 1 as its listener and 2 as its callback,
            // and reuses this dialog's text.
            this.loading = true;
            RetryDialog retryDialog = new RetryDialog(this.context);
            ServiceCallbackRouter retryHandler = new ServiceCallbackRouter(this, 1);
            ServiceCallbackRouter errorHandler = new ServiceCallbackRouter(this, 2);
            retryDialog.listener = retryHandler;
            retryDialog.callback = errorHandler;
            retryDialog.text = this.text;
            retryDialog.showErrorDialog();
        } else {
            // Online with no matching service, so authorization is fetched from the server.
            this.loading = true;
            startAuthorizationFlow();
        }
    }

    /** Signs in by the key an external sign-in (Piano) answered, under that sign-in's application id. */
    public Single authorize(String key, String applicationId) {
        return createAuthObservable(key, applicationId);
    }

    /**
     * The Single is cold: nothing runs until it is subscribed. Registration runs on io with the
     * default service, and MultiplexedCallback sees errors there. On the main thread,
     * ServiceCallbackRouter 4 and CursorMapper then handle success and failure before any
     * subscriber's consumers run.
     */
    public Single createAuthObservable(String username, String password) {
        Service defaultService = this.serviceRepository.getDefaultService();
        ServiceRegistrationTask serviceRegistrationTask = new ServiceRegistrationTask(this, defaultService, username, password);
        return new SingleFromCallable(serviceRegistrationTask).doOnError(new MultiplexedCallback(this, defaultService)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSuccess(new ServiceCallbackRouter(this, 4)).doOnError(new CursorMapper(this, username, password));
    }

    /**
     * Clears loading before the callback, so the callback may start a new check.
     */
    public void notifyResult(boolean success, Service service) {
        this.loading = false;
        ResultCallback resultCallback = this.callback2;
        if (resultCallback != null) {
            resultCallback.onResult(success, service);
        }
    }

    /**
     * Does nothing when no subscription is stored; after disposing it clears the field, so a
     * second call is a no-op.
     */
    public void disposeSubscription() {
        Disposable disposable = this.subscription;
        if (disposable != null) {
            disposable.dispose();
            this.subscription = null;
        }
    }

    /**
     * Progress is hidden first in every case.
     */
    public final void completeAuthorization(boolean authSuccess) {
        hideProgress();
        // The result goes straight to callback2 when finishOnError is set or internal storage is
        // already acceptable; otherwise the user must first confirm using internal memory.
        if (this.finishOnError || StorageUtils.internalStorageOnly == true || this.storageChecker.isInternalStorageAllowed() == true) {
            Service service = this.service;
            this.loading = false;
            DeviceAuthorizationController.ResultCallback resultCallback = this.callback2;
            if (resultCallback != null) {
                resultCallback.onResult(authSuccess, service);
            }
        }
        else {
            long availableBytes = StorageUtils.availableBytes(StorageUtils.internalDir(this.context));
            // Free space in whole MiB, rounded down: 524288000 bytes / 1048576 gives "500".
            String availableHumanMemory = Long.toString(availableBytes / 1048576L);
            String s = this.context.getString(
                    R.string.dlg_confirm_use_internal_memory,
                    availableHumanMemory);
            // Shared by both buttons' listeners, each of which also receives authSuccess.
            Holder<Boolean> confirmed = new Holder<>(Boolean.FALSE);
            AlertDialog.Builder alert = new AlertDialog.Builder(this.context, R.style.Theme_Reader_Info_Dialog_Alert);
            // Not cancelable, so the dialog closes only through Yes or No.
            alert.setCancelable(false);
            alert.setMessage(s);
            alert.setPositiveButton(R.string.btn_yes, new ConfirmDialogListener(this, confirmed, authSuccess, 0));
            alert.setNegativeButton(R.string.btn_no, new ConfirmDialogListener(this, confirmed, authSuccess, 1));
            alert.show();
        }
    }

    public final void showErrorMessage(String message) {
        createErrorDialog(message, R.string.error_dialog_title).show();
    }

    /**
     * Objects.requireNonNull throws before any dialog appears if downloader is null.
     */
    public void showRetryDialog(boolean offerSignIn, final String message) {
        Objects.requireNonNull(this.downloader);
        // One flag guards the cancel listener and the Retry and Cancel buttons. The first of them
        // sets it and later ones do nothing, so a double tap cannot both retry and cancel; the
        // neutral listener receives the same holder.
        final Holder<Boolean> holder = new Holder<>(Boolean.FALSE);
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setTitle(R.string.error_device_authorization);
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialogInterface) {
                    boolean alreadyHandled;
                    if (holder.value.booleanValue()) {
                        alreadyHandled = true;
                    } else {
                        holder.value = Boolean.TRUE;
                        alreadyHandled = false;
                    }
                    if (!alreadyHandled) {
                        dialogInterface.dismiss();
                        DeviceAuthorizationController.this.disposeSubscription();
                    }
                }
            });
            builder.setPositiveButton(this.context.getString(R.string.btn_retry), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    boolean alreadyHandled;
                    if (holder.value.booleanValue()) {
                        alreadyHandled = true;
                    } else {
                        holder.value = Boolean.TRUE;
                        alreadyHandled = false;
                    }
                    if (!alreadyHandled) {
                        dialogInterface.dismiss();
                        // Retry restarts the whole flow, not only the failed request.
                        DeviceAuthorizationController.this.startAuthorizationFlow();
                    }
                }
            });
            builder.setNegativeButton(this.context.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    boolean alreadyHandled;
                    if (holder.value.booleanValue()) {
                        alreadyHandled = true;
                    } else {
                        holder.value = Boolean.TRUE;
                        alreadyHandled = false;
                    }
                    if (!alreadyHandled) {
                        dialogInterface.dismiss();
                        DeviceAuthorizationController.this.disposeSubscription();
                    }
                }
            });
            // With offerSignIn, the neutral button offers sign-in and the message gets the sign-in
            // hint on a line above it. Otherwise the neutral button opens feedback and the message
            // is shown alone.
            if (offerSignIn) {
                builder.setNeutralButton(R.string.sing_in, new FeedbackDialogListener(this, holder, 0));
                builder.setMessage(this.context.getString(R.string.error_device_authorization_signin) + '\n' + message);
            } else {
                builder.setNeutralButton(R.string.pref_feedback, new FeedbackDialogListener(this, holder, 1));
                builder.setMessage(message);
            }
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static failure handler for the authorization flows: it clears loading, hides progress and
     * logs before choosing a message.
     */
    public static void onAuthFailure(DeviceAuthorizationController deviceAuthorizationController, Throwable error) {
        String errorText;
        deviceAuthorizationController.loading = false;
        deviceAuthorizationController.hideProgress();
        Logger.error("DeviceAuthorization", error);
        boolean connectionError = error instanceof IOException;
        // An IOException counts as a connection problem and is tested before the broader cases.
        if (connectionError) {
            errorText = deviceAuthorizationController.context.getString(R.string.error_connection);
        } else if (error instanceof ResponseException) {
            String message = error.getMessage();
            if (TextUtils.isEmpty(message)) {
                message = deviceAuthorizationController.context.getString(R.string.error_device_authorization);
            }
            // For example, status 403 with an empty message gives "403: " followed by the generic
            // device-authorization text.
            errorText = ((ResponseException) error).statusCode + ": " + message;
        } else if (error instanceof Exception) {
            errorText = deviceAuthorizationController.context.getString(R.string.error_device_authorization);
        } else {
            // A Throwable that is not an Exception gets empty text and, unless finishOnError is
            // set, no dialog.
            errorText = "";
        }
        // finishOnError only disposes the subscription. Connection errors offer Retry without
        // sign-in; other exceptions offer it with sign-in.
        if (deviceAuthorizationController.finishOnError) {
            AuthorizationException e = new AuthorizationException(errorText, error);
            deviceAuthorizationController.disposeSubscription();
        } else if (connectionError) {
            deviceAuthorizationController.showRetryDialog(false, errorText);
        } else if (error instanceof Exception) {
            deviceAuthorizationController.showRetryDialog(true, errorText);
        }
    }

    /**
     * Returns the builder unshown so callers can replace buttons before showing it, as the
     * device-limit dialog does with its positive button.
     */
    public final AlertDialog.Builder createErrorDialog(String message, int titleRes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(titleRes);
        builder.setMessage(message);
        builder.setPositiveButton(this.context.getString(R.string.btn_ok), DialogActionListener.dismissAction);
        return builder;
    }

    /** The user turned the offer down: the owner's cancel callback, when set, is told. */
    public final void close() {
        ActionDialog.ActionCallback cancel = this.callback;
        if (cancel != null) {
            cancel.run();
        }
    }

    public final void hideProgress() {
        ProgressListener progressListener = this.progressListener;
        if (progressListener != null) {
            progressListener.onProgressHide();
        }
    }

    /**
     * Picks a message from the error, then a dialog whose buttons depend on the kind of error. The
     * action runs only from the Retry button of the connection-error dialog.
     */
    public final void showErrorDialog(Throwable error, final Action action) {
        String errorText;
        Logger.error("Authorization", error);
        hideProgress();
        boolean connectionError = error instanceof IOException;
        if (connectionError) {
            errorText = this.context.getString(R.string.error_connection);
        } else if (error instanceof ResponseException) {
            ResponseException responseException = (ResponseException) error;
            int statusCode = responseException.statusCode;
            // Statuses 200 and 201 have their own texts. Any other status shows the server message
            // only when it is non-empty and the status is non-zero and outside StatusCodes.codes;
            // otherwise it gets the generic text.
            if (statusCode == 200) {
                errorText = this.context.getString(R.string.error_response_200);
            } else if (statusCode != 201) {
                String message = responseException.getMessage();
                if (!TextUtils.isEmpty(message)) {
                    HashSet<Integer> hashSet = StatusCodes.codes;
                    if ((statusCode == 0 ? false : !StatusCodes.codes.contains(Integer.valueOf(statusCode)))) {
                        errorText = message;
                    } else {
                        errorText = this.context.getString(R.string.error_user_authorization);
                    }
                } else {
                    errorText = this.context.getString(R.string.error_user_authorization);
                }
            } else {
                errorText = this.context.getString(R.string.error_response_201);
            }
        } else {
            errorText = this.context.getString(R.string.error_user_authorization);
        }
        // With finishOnError set, the subscription is disposed and nothing is shown.
        if (this.finishOnError) {
            AuthorizationException e = new AuthorizationException(errorText, error);
            disposeSubscription();
        } else if (connectionError) {
            // Only here does Retry run the caller's action; the dialog cannot be cancelled with
            // back or an outside tap.
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setMessage(errorText);
            builder.setCancelable(false);
            builder.setPositiveButton(this.context.getString(R.string.btn_retry), new app.gallery.DialogClickListener(action));
            builder.setNegativeButton(this.context.getString(R.string.btn_cancel), new ServiceDialogCancelListener(this, 0));
            builder.show();
        } else if (error instanceof ResponseException) {
            ResponseException responseException2 = (ResponseException) error;
            int statusCode2 = responseException2.statusCode;
            if (statusCode2 == 200) {
                createErrorDialog(errorText, R.string.error_dialog_title).show();
            } else if (statusCode2 != 201) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                builder.setMessage(errorText);
                builder.setCancelable(false);
                builder.setPositiveButton(this.context.getString(R.string.btn_retry), DismissDialogListener.dismissOnly0);
                builder.setNegativeButton(this.context.getString(R.string.btn_cancel), new ServiceDialogCancelListener(this, 3));
                builder.show();
            } else if (responseException2 instanceof DeviceLimitException) {
                final Bundle bundle = ((DeviceLimitException) responseException2).extras;
                AlertDialog.Builder createErrorDialog = createErrorDialog(errorText, R.string.error_access_not_available);
                createErrorDialog.setPositiveButton(R.string.manage_devices, new DialogClickListener(this, bundle));
                createErrorDialog.setNegativeButton(R.string.btn_cancel, new ServiceDialogCancelListener(this, 4));
                DeviceLimitListener deviceLimitListener = new DeviceLimitListener(this);
                createErrorDialog.setOnCancelListener(deviceLimitListener);
                createErrorDialog.show();
            }
        } else {
            // Errors that are neither connection nor response errors are printed, then shown with
            // the generic user-authorization text.
            error.printStackTrace();
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            String defaultText = this.context.getString(R.string.error_user_authorization);
            builder.setMessage(defaultText);
            builder.setCancelable(false);
            builder.setPositiveButton(this.context.getString(R.string.btn_retry), DialogActionListener.dismissAction);
            builder.setNegativeButton(this.context.getString(R.string.btn_cancel), new ServiceDialogCancelListener(this, 1));
            builder.show();
        }
    }

    public final void showProgress() {
        ProgressListener progressListener = this.progressListener;
        if (progressListener != null) {
            progressListener.onProgressShow();
        }
    }

    /** An authorization step failed: the error is shown with the action that retries it. */
    public final void handleError(Throwable error, Action retry) {
        showErrorDialog(error, retry);
    }
}
