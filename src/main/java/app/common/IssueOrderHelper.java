/*
 * Orders or opens one newspaper issue and reports the outcome. The issue's cid, date and service
 * live in an OrderState that setIssue or callers fill first, and selectServiceForIssue can fill
 * the service. startOrder and openIssue run the loading tasks on a background thread and deliver
 * results on the main thread. onIssueResponse then branches on the server's "result" code to open
 * the issue screen, ask for sign-in, confirm a purchase or show an error. The ordering flag blocks
 * a second start and decides whether the closing error dialog appears. Every Rx subscription goes
 * into one CompositeDisposable that cancel clears.
 */
package app.common;

import dagger.Lazy;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;


import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;
import com.evsanor.pressreader.android.core.net.IssueRequests;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowDialog;

import api.AccessRequestListener;
import api.SubscriptionRequests;
import app.actions2.ActionsCallback;
import app.analytics.HomeView;
import app.article2.Issue;
import app.auth.AuthCancelListener;
import app.auth.AuthDismissListener;
import app.auth3.ElementTextListener;
import app.billing.IapData;
import app.billing3.ExternalResponseClickListener;
import app.callbacks.MultiplexedCallback;
import app.catalog.db.NewspaperDao;
import base.DbQuery;
import app.di.AppComponent4;
import app.dispatch.Logger;
import app.dispatch2.ErrorHandlers;
import bus.EventBus;
import app.dispatch6.CursorMapper;
import app.navigation.BaseNavigator;
import app.payment.DqResponseWithOptional3ds;
import garsanor.AppSettings;
import app.settings2.AppConfig;
import app.tasks.BackgroundTask;
import app.tasks2.DispatchRunnable;
import app.progress.ProgressTransformer;
import analytics2.AnalyticsRepository;
import analytics2.IssueEventConsumer;
import auth.external.ExternalSystemRepository;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Each instance is bound to one Activity, and its dialogs are built on it; most steps check
 * isFinishing before showing anything. Callers set the public flags before ordering, and they are
 * read when the issue screen's arguments are built.
 */
public class IssueOrderHelper {
    /**
     * Cleared only by hideProgress, which dismisses the dialog and nulls the field so a second
     * call does nothing.
     */
    public ProgressDialog progressDialog;
    /**
     * A one-shot listener: dismissDialog calls it once and then nulls it, while cancel drops it
     * without calling it.
     */
    public ResultCallback resultCallback;
    public OrderListener listener;
    /**
     * startOrder sets this to block re-entry. Failure branches of onIssueResponse clear it, and
     * the error dialog at the end of that method shows only when it is false.
     */
    public boolean ordering;
    public IapData pendingSelection;
    public boolean isLongIssue;
    /**
     * Copied into the issue screen arguments under "is_long".
     */
    public boolean isLong;
    /**
     * In onIssueResponse's final branch, this routes single-purchase builds to the issue screen;
     * it is also passed on as "show_single_issue_as_latest".
     */
    public boolean showSingleIssue;
    /**
     * hasSubscription, hasPremium and hasTrial are read only together in openIssueActivity. The
     * premium-confirmation argument is true only when all three are false and in-app purchase is
     * off.
     */
    public boolean hasSubscription;
    public boolean hasPremium;
    public boolean hasTrial;
    /**
     * Passed unchanged to the issue screen as "process_after_sign_in".
     */
    public boolean processAfterSignIn;
    public NewspaperInfo newspaperInfo;
    /** What the opener knows of the issue being ordered: free, the user subscribed, already downloaded. */
    public boolean isFreeIssue;
    public boolean isSubscriber;
    public boolean isDownloaded;
    /** Order without dialogs. */
    public boolean silentMode;
    /** The issue is known only from the catalog, not from the library. */
    public boolean isCatalogOnly;
    public boolean allowDownload;
    public PaymentMarker paymentListener;
    public Throwable error;
    /**
     * Holds the subscriptions from startOrder, openIssue, purchaseIssue, openIssueActivity and the
     * external-system lookup. Once cancel has disposed it, RxJava's CompositeDisposable disposes
     * anything added later at once, so a cancelled helper cannot run a new order.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public Activity activity;
    public final NewspaperDao serviceRepository;
    public final AppSettings purchaseHelper;
    public final AppConfig accessState;
    public final MyLibraryCatalog myLibrary;
    public final BaseNavigator navigator;
    public final DialogNotifications readingLauncher;
    public final HomeView analytics;
    public final Lazy<AnalyticsRepository> libraryProvider;
    public final Lazy<ExternalSystemRepository> serviceProvider;
    /**
     * One state object per helper, created empty in the constructor and shared by every step of
     * the order.
     */
    public final OrderState orderState;

    /**
     * Only stores the collaborators. cid, issue date and service stay null until setIssue or a
     * caller fills orderState.
     */
    public IssueOrderHelper(Activity activity,
                            NewspaperDao serviceRepository,
                            AppSettings purchaseHelper,
                            AppConfig accessState,
                            MyLibraryCatalog myLibrary, BaseNavigator baseNavigator, DialogNotifications readingLauncher, HomeView analytics, Lazy<AnalyticsRepository> libraryProvider, Lazy<ExternalSystemRepository> serviceProvider) {
        this.activity = activity;
        this.serviceRepository = serviceRepository;
        this.purchaseHelper = purchaseHelper;
        this.accessState = accessState;
        this.myLibrary = myLibrary;
        this.navigator = baseNavigator;
        this.readingLauncher = readingLauncher;
        this.analytics = analytics;
        this.libraryProvider = libraryProvider;
        this.serviceProvider = serviceProvider;
        this.orderState = new OrderState();
    }

    /**
     * Reads every service_id row of the newspapers table for the item's cid and resolves each row
     * to a Service. It then picks one in up to three passes and writes the choice into orderState.
     * Each service that passes the reachable-and-enabled check with a status is appended to
     * enabledServices. Nothing is written when no rows match.
     */
    public static void selectServiceForIssue(CatalogItem cat, Service issueService, List<Service> enabledServices, OrderState orderState) {
        NewspaperDao newspaperDao = AppComponent4.getInstance().getCatalogManager();
        String cid = cat.cid;
        LinkedList<Service> services = new LinkedList<>();
        Cursor cursor = DbQuery.query(AppComponent4.getInstance().pressReaderCore.getOpenDatabase(), "newspapers", null, "cid=?",
                new String[]{String.valueOf(cid)}, null);
        // The finally block closes the cursor even when resolving a service throws partway through
        // the rows.
        if (cursor != null) {
            try {
                int columnIndex = cursor.getColumnIndex("service_id");
                while (cursor.moveToNext()) {
                    Service service = newspaperDao.db.getService(cursor.getLong(columnIndex));
                    if (service != null) {
                        services.add(service);
                    }
                }
            } finally {
                cursor.close();
            }
        }

        // With no known services, orderState and enabledServices are left exactly as they came in.
        if (services.isEmpty())
            return;

        // First pass: the caller's issueService wins if it is reachable, enabled and has a
        // subscription status. The match uses ==, so it counts only when it is the same object
        // that getService returned.
        for (Service service : services) {
            if (service == issueService && AppComponent4.getInstance().getReaderManager().isReachable(service) && service.enabled) {
                LocalizationInfo serviceResult = service.syncState;
                // The cached syncState is used when present; otherwise the status is requested
                // through SubscriptionRequests. A service with no status at all is never chosen in
                // this pass or the next.
                if (serviceResult == null) {
                    serviceResult = SubscriptionRequests.fetchSubscriptionStatus(service);
                }

                if (serviceResult != null) {
                    enabledServices.add(service);
                    orderState.service = service;
                    orderState.serviceResult = serviceResult;
                    break;
                }
            }
        }

        // The second pass runs only while no service is set, so a service already on orderState at
        // entry, or chosen above, is kept.
        if (orderState.service == null) {
            // The preferred service id is stored per orderState.cid; the default of -1 fails the
            // "> 0" test below, which means no preference.
            long preferService = AppComponent4.getInstance().getRemoteConfig().mainPrefs.getLong("Order-PreferService-" + orderState.cid, -1L);

            Service dirtyEnabledServiceWithoutSubscription = null, firstEnabledServiceWithoutSubscription = null;
            for (Service service : services) {
                if (AppComponent4.getInstance().getReaderManager().isReachable(service) && service.enabled) {
                    LocalizationInfo serviceResult = service.syncState;
                    if (serviceResult == null) {
                        serviceResult = SubscriptionRequests.fetchSubscriptionStatus(service);
                    }

                    if (serviceResult != null) {
                        enabledServices.add(service);

                        // The preferred id has no "still unset" check, so it overrides an earlier
                        // pick. Example: A meets the minimum status and is taken first, then B
                        // with the preferred id replaces it. A preferred service is taken even
                        // when it is dirty.
                        if (preferService > 0 && preferService == service.serviceId) {
                            orderState.service = service;
                            orderState.serviceResult = serviceResult;
                        } else if (service.dirty) {
                            dirtyEnabledServiceWithoutSubscription = service;
                        } else if (serviceResult.statusCode >= AppComponent4.getInstance().getAppSettings().serviceConfig.minimumStatusCode
                                && orderState.service == null) {
                            orderState.service = service;
                            orderState.serviceResult = serviceResult;
                        } else {
                            // This catches non-dirty services below the minimum and also any that
                            // qualify after a pick was made; each overwrites the variable, so the
                            // last one is kept.
                            firstEnabledServiceWithoutSubscription = service;
                        }
                    }
                }
            }

            // Fallbacks in order: the remembered dirty service under the rule below, then the
            // remembered non-dirty one, then the first entry of enabledServices.
            if (orderState.service == null) {
                // A dirty service is used only inside a sponsored hotspot or when its own status code
                // meets the minimum.
                if (dirtyEnabledServiceWithoutSubscription != null
                        && (AppComponent4.getInstance().getSyncManager().currentStatus.isSponsored()
                        || dirtyEnabledServiceWithoutSubscription.syncState.statusCode >= AppComponent4.getInstance().getAppSettings().serviceConfig.minimumStatusCode)) {
                    orderState.service = dirtyEnabledServiceWithoutSubscription;
                    orderState.serviceResult = orderState.service.syncState;
                } else if (firstEnabledServiceWithoutSubscription != null) {
                    orderState.service = firstEnabledServiceWithoutSubscription;
                    orderState.serviceResult = orderState.service.syncState;
                } else {
                    if (enabledServices.size() > 0) {
                        orderState.service = enabledServices.get(0);
                        orderState.serviceResult = enabledServices.get(0).syncState;
                    }
                }
            }
        }
    }

    /**
     * Reports the result at most once: the callback is nulled after use, so later calls are
     * no-ops.
     */
    public final void dismissDialog(boolean result) {
        if (resultCallback != null) {
            resultCallback.onResult(result);
            resultCallback = null;
        }
    }

    /**
     * Stops every pending subscription and forgets the callback without calling it, so a cancelled
     * order never reports success or failure.
     */
    public void cancel() {
        disposables.dispose();
        if (resultCallback != null) {
            resultCallback = null;
        }
    }

    public void startOrder() {
        // While ordering is true, repeat calls do nothing; the flag stays set until a response
        // branch or a dialog button clears it.
        if (!ordering && !activity.isFinishing()) {
            ordering = true;

            // The load task runs on the io scheduler. LibraryLoadMapper then chains a second
            // Single onto its result.
            io.reactivex.Single request = io.reactivex.Single.fromCallable(new IssueLoadTask(this, 0)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
            io.reactivex.Single mapped = request.flatMap(new LibraryLoadMapper(this, 0));
            // Errors go to RxJava's missing-error handler, which passes them to
            // RxJavaPlugins.onError; no error branch here shows a dialog.
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new LibraryResultConsumer(this, 0), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING);
            // The progress dialog with the "opening" text wraps the chain, and the consumer
            // receives the result on the main thread.
            mapped.compose(new ProgressTransformer<>(activity, R.string.dlg_opening))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(observer);
            disposables.add(observer);
        }
    }

    /**
     * Refreshes the library for the order's service, then clears firstRun and needsInit on the
     * matching library item so it is not treated as new. Nothing is marked when there is no issue
     * date or no matching item.
     */
    public final void resetOrderState() {
        // The refresh runs while holding the catalog's lock, so it cannot interleave with other
        // code that synchronizes on the same object.
        synchronized (myLibrary) {
            myLibrary.refresh(orderState.service, false);
        }

        MyLibraryItem issue = orderState.issueDate != null ?
                myLibrary.findItemByIdAndDate(orderState.cid, orderState.issueDate.date) : null;

        if (issue != null) {
            issue.firstRun = false;
            issue.needsInit = false;
        }
    }

    /**
     * Prepares the smart-flow manager before building the dialog, then loads the server's redirect
     * URL into a SmartFlowDialog tied to the order's service, with no listener attached.
     */
    public final void openSmartFlow(String redirectUrl) {
        Activity activity = this.activity;
        AppComponent4.getInstance().getSmartFlowManager().prepare();

        ActionsCallback smartflow = new SmartFlowDialog(activity, null, orderState.service);
        smartflow.attachListener(null);
        smartflow.onUrl(redirectUrl);
    }

    /**
     * A build-time switch; many branches of onIssueResponse send the user straight to the issue
     * screen when it is on.
     */
    public final boolean isSinglePurchase() {
        return accessState.oemBuildParams.singleIssuePurchase;
    }

    /**
     * Handles the get-issues reply. The message starts as a generic ordering error, and the
     * branches either hand off and return or clear ordering and maybe replace the message. At the
     * end, an error dialog with that message appears only if ordering is false and the activity is
     * alive. The success branch does not touch ordering, so it never reaches that dialog after
     * startOrder.
     */
    public void onIssueResponse(GetIssuesResponse result, ResponseException ex) {
        HashMap<String, String> issueData = (result != null ? result.issueData : null);
        Service service = orderState.service;

        String message = activity.getString(R.string.error_ordering_issue);

        // Failure with no data: the exception's own text replaces the generic message.
        if (issueData == null && ex != null) {
            message = ex.getMessage();
            ordering = false;
        } else if (issueData == null || issueData.get("result") == null) {
            Logger.log("OrderHelper", "Unable to retrieve issue " + orderState.cid + " " + orderState.issueDate);
            ordering = false;
        } else if (issueData.get("result").equals("10")) {
            // When the server sends an external-service text, it is shown as-is, and OK goes to a
            // listener that also receives the whole response.
            if (!TextUtils.isEmpty(issueData.get("external-service-response"))) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.account_status));
                builder.setMessage(issueData.get("external-service-response"));
                builder.setPositiveButton(R.string.btn_ok, new ExternalResponseClickListener(this, result));
                builder.show();
            } else if (service == null
                    || service.syncState == null
                    || service.isDeviceAccount()
                    || service.syncState.limited) {
                if (result.iapProducts.isEmpty()) {
                    showAuthDialog(result);
                } else {
                    openIssueActivity(result, Boolean.FALSE);
                }
            } else {
                // With a regular account: in-app purchase plus single-purchase builds go to the
                // issue screen. Otherwise a formatted price leads to a purchase confirmation, and
                // a missing price leads to the inactive-subscription notice.
                if (accessState.featureFlags.isIapAllowed) {
                    if (isSinglePurchase()) {
                        openIssueActivity(result, Boolean.FALSE);
                    } else {
                        final String price = issueData.get("price-formatted");
                        if (price == null) {
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                            builder.setTitle(activity.getString(R.string.account_status));
                            builder.setMessage(activity.getString(R.string.dlg_inactive_subscription));
                            builder.setPositiveButton(activity.getString(R.string.btn_ok), new DialogClickListener(this, 0));
                            builder.show();
                        } else {
                            confirmPurchase(activity.getString(R.string.dlg_confirm_issue_purchase, price), result);
                        }
                    }
                } else {
                    // Without in-app purchase: a subscription-behaviour URL opens the smart flow.
                    // Otherwise, a provider reference with an external id triggers a lookup of the
                    // external "library" system. Failing both, the issue screen opens directly.
                    if (!TextUtils.isEmpty(issueData.get("subscription-behaviour"))) {
                        openSmartFlow(issueData.get("subscription-behaviour"));
                    } else {
                        SubscriptionRequests.ProviderRef externalRef = orderState.providerRef;

                        if (externalRef != null && !TextUtils.isEmpty(externalRef.externalId)) {
                            SubscriptionRequests.ProviderRef providerRef = orderState.providerRef;
                            // The lookup is subscribed on the main thread. On success,
                            // MultiplexedCallback gets the provider reference; on error,
                            // LibraryResultConsumer handles it in its mode 5.
                            io.reactivex.Single systemRequest = serviceProvider.get().getSystem("library").subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new MultiplexedCallback(this, providerRef), new LibraryResultConsumer(this, 5));
                            systemRequest.subscribe(observer);
                            disposables.add(observer);
                        } else {
                            LocalizationInfo serviceResult = orderState.serviceResult;
                            // The response's nextToken takes the loaded status token, or an empty
                            // string when there is no status.
                            result.nextToken = serviceResult != null ? serviceResult.token : "";
                            ordering = false;
                            openIssueActivity(result, Boolean.FALSE);
                        }
                    }
                }
            }

            // Branch "10" always returns here, so none of its paths reaches the closing error
            // dialog.
            return;
        } else if (issueData.get("result").equals("3")) {
            if (isSinglePurchase()) {
                openIssueActivity(result, Boolean.FALSE);
                return;
            }

            if (issueData.get("price") != null) {
                ordering = false;
                if (accessState.sdkModeOptions.allowAddAccount && accessState.featureFlags.googlePlayIapEnabled) {
                    openIssueActivity(result, Boolean.FALSE);
                } else {
                    showAuthDialog(result);
                }
                return;
            } else {
                ordering = false;
            }
        } else if (issueData.get("result").equals("7")
                || issueData.get("result").equals("6")) {
            if (orderState.service.isDeviceAccount()) {
                showAuthDialog(result);

                return;
            } else {
                final String requestAccessResultStr = issueData.get("request-access-result");
                // A missing access code is logged and cleared to the generic error. The one
                // exception is a single-purchase build with the "SubscriptionNotValid"
                // description, which opens the issue screen.
                if (requestAccessResultStr == null) {
                    Logger.log("OrderHelper", "Unable to get request-access-result for " + this.orderState.cid + " " + orderState.issueDate);
                    ordering = false;

                    String resultDescription = issueData.get("result-description");
                    if (isSinglePurchase() && resultDescription.equals("SubscriptionNotValid")) {
                        openIssueActivity(result, Boolean.FALSE);
                        return;
                    }
                } else if (requestAccessResultStr.equals("102")) {
                    message = activity.getString(R.string.error_request_access_result_102);
                    ordering = false;
                } else if (requestAccessResultStr.equals("202") && isSinglePurchase()) {
                    openIssueActivity(result, Boolean.FALSE);

                    return;
                } else if (requestAccessResultStr.equals("103")) {
                    final String priceValue = issueData.get("price");
                    if (priceValue != null) {
                        final String priceStrValue = issueData.get("price-formatted");
                        final String formattedPrice = priceStrValue == null ?
                                String.format(Locale.getDefault(), "%.2f", Float.parseFloat(issueData.get("price"))) :
                                priceStrValue;

                        confirmPurchase(this.activity.getString(R.string.dlg_confirm_archived_issue_purchase, formattedPrice), result);

                        return;
                    } else {
                        ordering = false;
                    }
                } else {
                    Logger.log("OrderHelper", "Request-access-result " + requestAccessResultStr + " when retrieving " + this.orderState.cid + " " + this.orderState.issueDate);

                    ordering = false;

                    if (issueData.containsKey("result-full-description")) {
                        message = issueData.get("result-full-description");
                    }

                    if (requestAccessResultStr.equals("401")) {
                        message = activity.getString(R.string.error_request_access_result_401);
                    } else if (requestAccessResultStr.equals("203")) {
                        message = activity.getString(R.string.dlg_inactive_subscription);
                    } else if (requestAccessResultStr.equals("410")) {
                        message = activity.getString(R.string.error_request_access_result_410);
                    } else if (requestAccessResultStr.equals("411")) {
                        message = activity.getString(R.string.error_request_access_result_411);
                    } else if (requestAccessResultStr.equals("420")) {
                        message = activity.getString(R.string.error_request_access_result_420);
                    } else if (requestAccessResultStr.equals("450")) {
                        message = activity.getString(R.string.error_request_access_result_450);
                    } else if (requestAccessResultStr.equals("451")) {
                        message = activity.getString(R.string.error_request_access_result_451);
                    }
                }
            }
        } else {
            if (showSingleIssue
                    && service != null
                    && !service.isDeviceAccount()
                    && accessState.featureFlags.isIapAllowed
                    && isSinglePurchase()) {
                openIssueActivity(result, issueData.get("result").equals("0"));
                return;
            }

            // Records the issue in analytics before any notice is shown.
            logIssueRequest();
            boolean restrictionsMessageAdded = false;
            String restrictionsMessage = "";

            HttpRequestHelper.ServerCommand.CommandType alert = HttpRequestHelper.ServerCommand.CommandType.Alert;
            boolean hasAlert = false;
            // The first lock only checks whether an Alert command is pending.
            synchronized (HttpRequestHelper.pendingCommands) {
                for (HttpRequestHelper.ServerCommand serverCommand : HttpRequestHelper.pendingCommands) {
                    if (serverCommand.type.equals(alert)) {
                        hasAlert = true;
                        break;
                    }
                }
            }

            if (hasAlert) {
                List<HttpRequestHelper.ServerCommand> list = HttpRequestHelper.pendingCommands;
                ArrayList<HttpRequestHelper.ServerCommand> commands;
                // The loop walks a snapshot copied under the lock, so it is not iterating the
                // shared list while removeCommand is called.
                synchronized (list) {
                    commands = new ArrayList<>(list);
                }

                for (HttpRequestHelper.ServerCommand serverCommand : commands) {
                    if (HttpRequestHelper.ServerCommand.CommandType.Alert.equals(serverCommand.type)) {
                        // The first Alert is removed and marked as added even when the activity is
                        // finishing. In that case its text is dropped, no dialog shows, and
                        // dismissDialog is not called either.
                        if (!activity.isFinishing()) {
                            restrictionsMessage = serverCommand.data;
                        }

                        HttpRequestHelper.removeCommand(serverCommand);
                        restrictionsMessageAdded = true;

                        break;
                    }
                }
            }

            MyLibraryItem issue = orderState.issueDate != null ?
                    myLibrary.findItemByIdAndDate(orderState.cid, orderState.issueDate.date) : null;

            // For a recent library issue on an online service, when the config enables it, a
            // limited-publications notice is appended, with the issue date in US "MMM dd yyyy
            // HH:mm" form.
            if (issue != null && issue.isRecent() && !orderState.service.getOffline()
                    && AppComponent4.getInstance().getAppSettings().serviceConfig.showLimitedPublications) {
                SimpleDateFormat recentIssueDateFormat = new SimpleDateFormat("MMM dd yyyy HH:mm", Locale.US);

                // A blank line separates the server alert from the limited-publications notice
                // when both are present.
                if (restrictionsMessage != null && !restrictionsMessage.isEmpty()) {
                    restrictionsMessage += "\n\n";
                }

                restrictionsMessage = restrictionsMessage + String.format(activity.getString(R.string.limited_publications_dialog_message),
                        recentIssueDateFormat.format(issue.issueDate));

                restrictionsMessageAdded = true;
            }

            // The notice dialog is cancelable. dismissDialog is not called on this path, so the
            // pending callback is left to the dialog's listeners.
            if (restrictionsMessageAdded && restrictionsMessage != null && !restrictionsMessage.isEmpty()) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.Theme_Reader_Info_Dialog_Alert);
                builder.setMessage(restrictionsMessage);
                builder.setCancelable(true);
                builder.setOnCancelListener(new AuthCancelListener(this));
                builder.setPositiveButton(activity.getString(R.string.btn_ok), new DialogClickListener(this, 1));
                builder.show();
            }

            // With no notice to show, success is reported at once.
            if (!restrictionsMessageAdded) {
                dismissDialog(true);
            }
        }

        if (!ordering && !activity.isFinishing()) {
            androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(activity);
            alert.setTitle(activity.getString(R.string.error_dialog_title));
            alert.setMessage(message);
            alert.setPositiveButton(activity.getString(R.string.btn_ok), new DialogClickListener(this, 2));

            alert.show();
        }
    }

    /**
     * Purchases the confirmed issue. BackgroundTask runs on the io scheduler and shares the
     * error-message holder, which starts as the generic purchase error. LibraryLoadMapper then
     * chains on, and CursorMapper receives the Boolean on the main thread with the same holder.
     * Only a success consumer is given, so errors go to RxJava's default handler.
     */
    public void purchaseIssue() {
        Holder<String> errorMessage = new Holder<>(activity.getString(R.string.error_cannot_process_purchase));
        DispatchRunnable onOrderSuccess = new DispatchRunnable(this);

        disposables.add(
                io.reactivex.Single.fromCallable(new BackgroundTask(this, errorMessage))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .flatMap(new LibraryLoadMapper(this, 2))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnSubscribe(new MultiplexedCallback(this, onOrderSuccess))
                        .subscribe((io.reactivex.functions.Consumer<Boolean>) new CursorMapper(this, onOrderSuccess, errorMessage)));
    }

    /**
     * Opens the issue without touching the ordering flag. The doOnSuccess step runs on the io
     * thread before results switch to the main thread. Success and error go to
     * LibraryResultConsumer in modes 2 and 3 behind the progress dialog.
     */
    public void openIssue() {
        io.reactivex.Single request = io.reactivex.Single.fromCallable(new IssueLoadTask(this, 1));
        io.reactivex.Single single = request.doOnSuccess(new LibraryResultConsumer(this, 1))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new ProgressTransformer<>(activity, R.string.dlg_opening));
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new LibraryResultConsumer(this, 2), new LibraryResultConsumer(this, 3));
        single.subscribe(observer);
        disposables.add(observer);
    }

    /**
     * Sends a blocking get-issues request for the issue in orderState, so it must not run on the
     * main thread. Without an issue date it returns a FALSE result at once, with no network call.
     * Parsing listeners fill holders for the buying result, status, challenge URL and order id,
     * and the reply wraps them together with the service name.
     */
    public DqResponseWithOptional3ds<Boolean> sendIssueRequest(final Holder<String> errorMessage) {
        IssueDateInfo issueDate = orderState.issueDate;
        if (issueDate == null) {
            return new DqResponseWithOptional3ds<>(Boolean.FALSE, false, null, null, null, true);
        }

        final String cid = orderState.cid;
        final Date date = issueDate.date;
        final boolean includeSuppl = orderState.includeSupplements;
        final Service service = orderState.service;
        final boolean skipMessageQueue = orderState.skipMessageQueue;

        // Purchase confirmation is always flagged as 1; the supplements tag is sent only when
        // includeSupplements is set.
        String extraXml = "<CID>" + cid + "</CID>" + "<issueDate>"
                + IssueRequests.dateFormat().format(date) + "</issueDate>"
                + "<enable-purchase-confirmed>" + 1 + "</enable-purchase-confirmed>"
                + (includeSuppl ? "<include-supplements>1</include-supplements>" : "");

        if (skipMessageQueue) {
            extraXml += "<skip-message-queue>1</skip-message-queue>";
        }
        // Checkout-challenge support is always announced, which is why the reply is read for
        // status, challengeUrl and orderId.
        extraXml += "<checkout-challenge-support>1</checkout-challenge-support>";

        final Holder<Boolean> buyingResult = new Holder<>(Boolean.TRUE);
        final HttpRequestHelper helper = new HttpRequestHelper("get-issues", false, false);

        helper.extraXml = extraXml;
        helper.responseElement.getChild("issue")
                .setStartElementListener(new AccessRequestListener(buyingResult, errorMessage));

        // The status starts as an empty string, so the "pending" test below works even when no
        // status element arrives.
        final Holder<String> statusHolder = new Holder<>("");
        helper.responseElement.getChild("status")
                .setEndTextElementListener(new ElementTextListener(statusHolder, 24));

        final Holder<String> challengeUrlHolder = new Holder<>();
        helper.responseElement.getChild("challengeUrl")
                .setEndTextElementListener(new ElementTextListener(challengeUrlHolder, 25));

        final Holder<String> orderIdHolder = new Holder<>();
        helper.responseElement.getChild("orderId")
                .setEndTextElementListener(new ElementTextListener(orderIdHolder, 26));

        // Both timeouts are 30000 ms. Errors, including AssertionError, are only printed, and the
        // reply is built from whatever the holders contain.
        try {
            helper.sendRequest(service, null, 30000, 30000);
        } catch (AssertionError err) {
            err.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return new DqResponseWithOptional3ds<>(buyingResult.value,
                statusHolder.value.equals("pending"), service.name, challengeUrlHolder.value, orderIdHolder.value, true);
    }

    /**
     * Splits an issue id into a four-character cid and the eight date characters that follow.
     * Example: "ABCD" followed by a date in yyyyMMdd form gives cid "ABCD" and that date;
     * characters after the twelfth are ignored. Returns this so calls can be chained.
     */
    public IssueOrderHelper setIssue(String issueId, Service service) {
        Date date;
        String cid;
        SimpleDateFormat formatter;

        // An id shorter than 12 characters throws StringIndexOutOfBoundsException from substring,
        // not the IllegalArgumentException below.
        cid = issueId.substring(0, 4);

        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing; only text that cannot be parsed at all reaches the catch.
            formatter = new SimpleDateFormat("yyyyMMdd", Locale.US);
            date = formatter.parse(issueId.substring(4, 12));
        } catch (ParseException e) {
            throw new IllegalArgumentException("Invalid issue format");
        }

        orderState.cid = cid;
        orderState.issueDate = new IssueDateInfo(date);
        orderState.service = service;

        return this;
    }

    /**
     * Offers sign-in or sign-up for the issue, or an install or cancel choice when accounts cannot
     * be added. It does nothing if the activity is gone.
     */
    public final void showAuthDialog(final GetIssuesResponse result) {
        final Activity activity = this.activity;
        if (activity == null || activity.isFinishing())
            return;

        // With in-app purchase off, or with Google Play single purchase and no issue products,
        // ordering is cleared. Builds that allow adding accounts then open the issue screen
        // instead; others still show the dialog below.
        if ((!accessState.featureFlags.isIapAllowed)
                || (accessState.featureFlags.googlePlayIapEnabled && isSinglePurchase() && accessState.oemBuildParams.issueProducts.isEmpty())) {
            ordering = false;
            if (this.accessState.sdkModeOptions.allowAddAccount) {
                openIssueActivity(result, Boolean.FALSE);
                return;
            }
        }

        // One cancelled holder is shared by the cancel listener and every button listener of this
        // dialog.
        final Holder<Boolean> cancelled = new Holder<>(Boolean.FALSE);

        String editionName = activity.getString(R.string.smart_edition_name);
        // An empty edition-name resource falls back to the service's display name; with no service
        // the empty name is used.
        if (editionName.isEmpty()) {
            Service service = orderState.service;
            if (service != null) {
                editionName = service.getDisplayName();
            }
        }

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.account_status));
        Spanned authorizationText = Html.fromHtml(activity.getString(R.string.authorization_text, editionName));
        builder.setMessage(authorizationText);
        builder.setCancelable(true);
        builder.setOnCancelListener(new AuthDismissListener(this, cancelled));

        AppConfig.SdkModeOptions sdkModeOptions = accessState.sdkModeOptions;

        if (sdkModeOptions.allowAddAccount) {
            builder.setPositiveButton(R.string.sing_in, new IssueDialogClickListener(this, cancelled, result, 0));
            if (!accessState.featureFlags.isHideRegister) {
                builder.setNegativeButton(R.string.sign_up, new IssueDialogClickListener(this, cancelled, result, 1));
            }
        } else {
            if (!sdkModeOptions.disableSuggestInstallReaderApp) {
                builder.setPositiveButton(R.string.install_fullversion, new DialogClickListener(this, 3));
                builder.setNegativeButton(R.string.btn_cancel, new DialogButtonClickListener(this, cancelled, 3));
            } else {
                builder.setNegativeButton(R.string.btn_cancel, new DialogButtonClickListener(this, cancelled, 4));
            }
        }

        if (!activity.isFinishing()) {
            builder.show();
        }
    }

    /**
     * Asks the user to confirm a purchase. With no service or a device account it shows sign-in
     * instead.
     */
    public void confirmPurchase(String message, GetIssuesResponse result) {
        if (orderState.service == null || orderState.service.isDeviceAccount()) {
            showAuthDialog(result);
            return;
        }

        final Holder<Boolean> cancelled = new Holder<>(Boolean.FALSE);

        if (activity.isFinishing()) {
            return;
        }
        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(activity);
        alert.setTitle(activity.getString(R.string.confirmation));
        alert.setMessage(message);
        // The dialog cannot be dismissed by back or an outside tap, so one of the two buttons must
        // decide.
        alert.setCancelable(false);
        alert.setPositiveButton(activity.getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The shared cancelled flag lets only the first button tap act, even if a second
                // tap arrives before the dialog closes.
                if (!cancelled.value && !activity.isFinishing()) {
                    cancelled.value = Boolean.TRUE;
                    dialog.dismiss();
                    purchaseIssue();
                }
            }
        });
        alert.setNegativeButton(activity.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!cancelled.value && !activity.isFinishing()) {
                    cancelled.value = Boolean.TRUE;
                    dialog.dismiss();
                    // Declining ends the order and reports failure to the waiting callback.
                    ordering = false;

                    dismissDialog(false);
                }
            }
        });

        alert.show();
    }

    /**
     * Before pushing the issue screen, subscribes to OrderTarget events on the main thread for
     * LibraryResultConsumer mode 4. Each call adds one more subscription, and it lasts until
     * cancel.
     */
    public final void openIssueActivity(GetIssuesResponse result, Boolean notAllowBuyingSingleIssue) {
        disposables.add(EventBus.instance.observe(OrderTarget.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new LibraryResultConsumer(this, 4)));

        Bundle args = new Bundle();

        args.putParcelable("get_issues_result", result);
        args.putBoolean("is_long", isLong);
        args.putParcelable("newspaper_info", newspaperInfo);
        args.putBoolean("process_after_sign_in", processAfterSignIn);
        args.putBoolean("show_single_issue_as_latest", showSingleIssue);
        args.putBoolean("not_allow_buying_single_issue", notAllowBuyingSingleIssue);
        // True only when the user has no subscription, trial or premium and in-app purchase is
        // off.
        args.putBoolean("PaymentViewModelPremiumConfirmationKey", !hasSubscription && !hasTrial && !hasPremium && !accessState.featureFlags.isIapAllowed);
        navigator.pushCheckedController(BaseNavigator.findRouter(activity), args);
    }

    /**
     * Rebuilds the issue id in the same cid plus yyyyMMdd layout that setIssue parses, then loads
     * its analytics trackers. Errors go to ErrorHandlers.DEFAULT, and the subscription is not
     * added to disposables, so cancel does not stop it. Nothing is logged without an issue date.
     */
    public final void logIssueRequest() {
        if (orderState.issueDate != null) {
            String issueId = orderState.cid + new SimpleDateFormat("yyyyMMdd", Locale.US).format(orderState.issueDate.date);
            AnalyticsRepository repository = libraryProvider.get();
            Issue issue = new Issue(issueId, "");
            repository.loadIssueTrackers(issue)
                    .subscribe(new IssueEventConsumer(issue, 1), ErrorHandlers.DEFAULT, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
        }
    }

    /**
     * The event type openIssueActivity listens for on the EventBus; it carries the issue id and
     * the service.
     */
    public static class OrderTarget {
        public String issueId;
        public Service service;

        public OrderTarget(Service service, String issueId, boolean withSubscription) {
            this.issueId = issueId;
            this.service = service;
        }
    }

    /**
     * The per-order data shared by all steps: cid and issueDate identify the issue, service and
     * serviceResult the account used for it.
     */
    public static class OrderState {
        public String cid;
        public IssueDateInfo issueDate;
        public boolean pending;
        /**
         * When set, sendIssueRequest adds the include-supplements tag.
         */
        public boolean includeSupplements;
        public Service service;
        /**
         * The status of the chosen service; onIssueResponse takes the issue token from it.
         */
        public LocalizationInfo serviceResult;
        /** The subscription status loaded for the order (LibraryLoadMapper stores it). */
        public LocalizationInfo localization;
        /**
         * When set, sendIssueRequest adds the skip-message-queue tag.
         */
        public boolean skipMessageQueue;
        /**
         * Read in result branch "10": an external id here triggers the external "library" system
         * lookup.
         */
        public SubscriptionRequests.ProviderRef providerRef;
        /** The issue screen's page flag, emitted as its page count state. */
        public boolean isEnabled;
        /** The issue has a preview to open before it is downloaded. */
        public boolean hasPreview;
        /** Set for orders a page starts by itself (smart flow stamps). */
        public boolean autoOrder;
        /** The subscription switch of the order and publication screens is on. */
        public boolean checked;
        /** The order may use cached issue data. */
        public boolean useCache;
        /** The ordered issue is an archive issue. */
        public boolean isArchive;
    }

    public interface OrderListener {
        void onOrderSuccess(GetIssuesResponse resp);

        void onOrderFailure(GetIssuesResponse resp);
    }

    public interface ResultCallback {
        void onResult(boolean success);
    }

    /**
     * Has no methods; it only types the paymentListener field.
     */
    public interface PaymentMarker {
    }

    /** Takes down the order's progress dialog, if one is showing. */
    public final void hideProgress() {
        // The null check makes repeated calls harmless.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /** The order finished: the waiting callback hears whether the issue was ordered. */
    public final void onOrderCompleted(boolean ordered) {
        // Because dismissDialog is one-shot, only the first completion reaches the callback.
        dismissDialog(ordered);
    }
}
