/*
 * Drives the paywall screen for one newspaper issue. initialize reads the screen arguments, starts
 * the issues, subscriptions and trial-eligibility load, connects billing and listens on the event
 * bus; results reach the screen through the LiveData fields. A purchase starts in purchase,
 * returns from the billing listener into handlePurchase, and is either registered with the server
 * directly or sent as a StartOrder event whose OrderResultCallback acknowledges or consumes it.
 * completePurchase then opens the issue or the confirmation screen, and both paths end in
 * closeWithResult. initialize must run before the other methods, since getIssuesResponse falls
 * back to the response it stores.
 */
package app.account.navigation;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import api.ChainedFunction;
import api.SubscriptionRequests;
import api.TrialEligibilityRepository;

import app.analytics.HomeView;
import app.analytics.TrackerBroadcaster;
import app.billing.BillingManager;
import app.billing.BillingSetupListener;
import bus.EventBus;
import app.common.IssueOrderHelper;
import app.common.EmptyResult;
import app.common.ResourceHelper;
import app.common.Result;
import app.common.SealedBase;
import app.common.SingleLiveEvent;
import app.di.AppComponent4;
import app.events2.EventMessage;
import app.events2.ServicePair;
import app.dispatch2.Combiners;
import app.billing2.PurchaseRequester;
import app.dispatch2.PrefsWriter;
import app.products.SubscriptionProduct;
import app.purchase.PremiumProductInfo;
import app.issues2.PaymentApi;
import app.issues2.PurchaseService;
import app.issues2.UserInfoModel;
import app.resources.ScreenUtils;
import services.ServiceHolder;
import app.settings2.AppConfig;
import app.settings2.AppSettings;
import app.dispatch.EventDispatcher;
import app.dispatch.Logger;
import app.util.Predicates;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.evsanor.pressreader.android.core.Frequency;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;
import com.evsanor.pressreader.android.iap.IapProduct;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.registration.Subscription;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class PaymentViewModel extends ViewModel {
    /**
     * Screen content variant, taken by ordinal from the arguments in initialize (index 0 when the
     * key is absent).
     */
    public ContentType contentType;
    /**
     * Code of the last started purchase: purchase stores 2 for an upgrade, 8 for an already
     * purchased product and 5 otherwise; showConfirmation turns it into the confirmation screen
     * type.
     */
    public int purchaseType;
    /**
     * The bundle and its newspaper info feed the bundle and confirmation screens; when bundleInfo
     * is set, showConfirmation builds the issue info from it instead of the issue response.
     */
    public Bundle bundle;
    public NewspaperBundleInfo bundleInfo;
    public boolean skipSplash;
    public boolean initialized;
    /**
     * Issue response from the screen arguments, or an empty one for the current service;
     * getIssuesResponse falls back to it until a load result carries its own response, and
     * openIssue reads only this one.
     */
    public GetIssuesResponse _getIssueResponse;
    public BillingInfoUiData billingInfo;
    /**
     * Issue frequency sent to the confirmation screen as an ordinal; showConfirmation replaces it
     * with the bundle's periodicity when bundle info is present.
     */
    public Frequency issueSchedule;
    public boolean reserved;
    public final PurchaseService issueRepository;
    public final PaymentApi subscriptionsRepository;
    public final UserInfoModel userProfileRepository;
    public final BillingManager billingService;
    public final TrialEligibilityRepository trialEligibilityService;
    public final AppConfig appConfiguration;
    public final PurchaseRequester inAppDataSource;
    public final ResourceHelper resourcesManager;
    public final AppSettings userSettings;
    /**
     * Holds the Rx subscriptions started here so onCleared can cancel them together.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Load state of the paywall data; set to Idle in initialize, and the issues response inside
     * its data takes precedence over _getIssueResponse.
     */
    public androidx.lifecycle.MutableLiveData<Result<PaymentData>> issueResult;
    public final androidx.lifecycle.MutableLiveData<ContentType> contentTypeLiveData;
    public final androidx.lifecycle.MutableLiveData<Boolean> loadingState;
    /**
     * Backed by a SingleLiveEvent; the navigation methods below write it with postValue, so they
     * can run off the main thread.
     */
    public final androidx.lifecycle.MutableLiveData<NavigationEvent> navigationEvents;
    public final androidx.lifecycle.MutableLiveData<Bitmap> coverImage;
    public final androidx.lifecycle.MutableLiveData<Boolean> subscriptionRequired;
    public final androidx.lifecycle.MutableLiveData<Boolean> isIssueValid;
    public final androidx.lifecycle.MutableLiveData<SealedBase> paymentState;
    /**
     * The same object as paymentState, exposed as read-only LiveData.
     */
    public final LiveData<SealedBase> paymentStateData;
    /** The progress shown while the authorization result is handled: the loading state under the name that handler uses. */
    public final androidx.lifecycle.MutableLiveData<Boolean> progressVisible;
    /** Whether an authorization that finds an active subscription goes on to open the issue (else the screen just finishes). */
    public boolean openOnAuthorization = true;
    public boolean isFirstLaunch;
    public final TrackerBroadcaster analytics;
    /** The analytics broadcaster under the name the payment options' refresh uses. */
    public final TrackerBroadcaster tracker;
    /** The billing service under the name the payment options' refresh uses. */
    public final BillingManager billingManager;
    /** The payment state (paymentState) under the name the payment options' refresh clears. */
    public final androidx.lifecycle.MutableLiveData<SealedBase> state;
    /**
     * When false, loadIssues skips the subscriptions request and supplies an empty list.
     */
    public boolean loadSubscriptions;
    public boolean allowFreeAccess;
    public boolean showPremiumConfirmation;

    public PaymentViewModel(PurchaseService issueRepository, PaymentApi subscriptionsRepository,
            UserInfoModel userProfileRepository, BillingManager billingService,
            TrialEligibilityRepository trialEligibilityService, AppConfig appConfiguration,
            PurchaseRequester inAppDataSource, ResourceHelper resourcesManager, AppSettings userSettings) {
        super();
        this.issueRepository = issueRepository;
        this.subscriptionsRepository = subscriptionsRepository;
        this.userProfileRepository = userProfileRepository;
        this.billingService = billingService;
        this.trialEligibilityService = trialEligibilityService;
        this.appConfiguration = appConfiguration;
        this.inAppDataSource = inAppDataSource;
        this.resourcesManager = resourcesManager;
        this.userSettings = userSettings;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        this.issueResult = new androidx.lifecycle.MutableLiveData<>();
        this.contentTypeLiveData = new androidx.lifecycle.MutableLiveData<>();
        this.loadingState = new androidx.lifecycle.MutableLiveData<>();
        this.navigationEvents = new SingleLiveEvent<>();
        this.coverImage = new androidx.lifecycle.MutableLiveData<>();
        this.subscriptionRequired = new androidx.lifecycle.MutableLiveData<>();
        this.isIssueValid = new androidx.lifecycle.MutableLiveData<>();
        this.paymentState = new androidx.lifecycle.MutableLiveData<>();
        this.paymentStateData = this.paymentState;
        this.progressVisible = this.loadingState;
        new SimpleDateFormat("dd MMM yyyy", Locale.US);
        this.isFirstLaunch = true;
        // The analytics broadcaster comes from the application component singleton, not from the
        // constructor arguments.
        this.analytics = AppComponent4.getInstance().analytics;
        this.tracker = this.analytics;
        this.billingManager = billingService;
        this.state = this.paymentState;
        this.loadSubscriptions = true;
        this.allowFreeAccess = true;
        this.showPremiumConfirmation = true;
    }

    /**
     * Ends a finished purchase: a restore opens the issue directly, a new purchase goes through
     * showConfirmation, which itself opens the issue when premium confirmation is turned off.
     */
    public static final void completePurchase(PaymentViewModel paymentViewModel, boolean restore) {
        if (restore) {
            paymentViewModel.openIssue();
        } else {
            paymentViewModel.showConfirmation();
        }
    }

    @Override
    public void onCleared() {
        // Disposing first stops the load and event-bus callbacks from touching the model after it
        // is cleared.
        disposables.dispose();
        BillingManager billingManager = billingService;
        Object acknowledging = billingManager.acknowledgeState.getValue();
        Boolean trueValue = Boolean.TRUE;
        // The connection ends at once only if neither the acknowledge nor the consume flag equals
        // TRUE; a null flag counts as not busy.
        if (!Intrinsics.areEqual(acknowledging, trueValue)
                && !Intrinsics.areEqual(billingManager.consumeState.getValue(), trueValue)) {
            billingManager.billingClient.endConnection();
        } else {
            // Billing work is still running: keep the connection until the pending operations finish
            Ref.ObjectRef subscription = new Ref.ObjectRef<>();
            io.reactivex.Observable states = io.reactivex.Observable.combineLatest(billingManager.acknowledgeState, billingManager.consumeState, Combiners.PAIR);
            Predicates idleFilter = Predicates.IDLE;
            // Only combined flag pairs that pass Predicates.IDLE reach the dispatcher; errors go
            // to RxJava's missing-handler default.
            subscription.element = new io.reactivex.internal.operators.observable.ObservableFilter<>(states, idleFilter).subscribe(new EventDispatcher(billingManager, subscription),
                    io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
        }
    }

    /**
     * Looks up the issue's service by name in the history manager: an unknown service counts as
     * free, a known one only when it is a device account. initialize stores the negation in
     * subscriptionRequired.
     */
    public final boolean isFreeService() {
        Service service = AppComponent4.getInstance().getHistoryManager()
                .findService(getIssuesResponse().service.getName());
        return service == null ? true : service.isDeviceAccount();
    }

    /**
     * Returns the response from the loaded result when present, else the one stored by initialize;
     * before initialize and with no loaded result this is null.
     */
    public final GetIssuesResponse getIssuesResponse() {
        Result<PaymentData> result = issueResult.getValue();
        GetIssuesResponse response;
        PaymentData content;
        if (result != null && (content = result.getData()) != null) {
            response = content.issuesResponse;
        } else {
            response = null;
        }
        if (response == null) {
            response = _getIssueResponse;
        }
        return response;
    }

    /**
     * Unlike getIssuesResponse, this reads only the loaded result: with no loaded response or no
     * cid it returns null without consulting _getIssueResponse, otherwise the catalog manager
     * resolves the cid.
     */
    public final CatalogItem getIssueItem() {
        Result<PaymentData> result = issueResult.getValue();
        CatalogItem catalogItem = null;
        String cid;
        PaymentData content;
        GetIssuesResponse response;
        if (result != null && (content = result.getData()) != null && (response = content.issuesResponse) != null) {
            cid = response.getCid();
        } else {
            cid = null;
        }
        return cid != null ? AppComponent4.getInstance().getCatalogManager().getCatalogItem(null, cid) : catalogItem;
    }

    /** The catalog item of the loaded issue (getIssueItem), or null. */
    public final CatalogItem getCurrentItem() {
        return getIssueItem();
    }

    /** An issue can be opened once its cid and date are known. */
    public final boolean canOpenIssue() {
        return hasIssueIds();
    }

    /**
     * True only when both cid and date are set; a response with a cid but no date gives false.
     */
    public final boolean hasIssueIds() {
        return getIssuesResponse().getCid() != null && getIssuesResponse().getDate() != null;
    }

    /**
     * Sets up the screen from its argument bundle. The flags, purchase listener and stored
     * response are set before loadIssues runs, because the load reads loadSubscriptions and the
     * service of the stored response.
     */
    public final void initialize(android.os.Bundle args, boolean loadSubs, boolean freeAccess, boolean skipSplash,
            boolean showPremiumConfirmation) {
        this.loadSubscriptions = loadSubs;
        this.allowFreeAccess = freeAccess;
        this.skipSplash = skipSplash;
        this.showPremiumConfirmation = showPremiumConfirmation;
        // Billing purchase callback: logs the product ids joined with commas plus the token, then
        // handles the purchase as a fresh one (restore false); the Boolean argument marks a
        // subscription.
        final class PurchaseListener extends Lambda implements Function2 {
            @Override
            public Object invoke(Object first, Object second) {
                Purchase purchase = (Purchase) first;
                boolean booleanValue = (Boolean) second;
                PaymentViewModel viewModel = PaymentViewModel.this;
                Boolean subscription = booleanValue;
                Logger.log("IAP",
                        new StringBuilder("purchased products: ")
                        .append(CollectionsKt.joinToString(purchase.getProducts(), ", ", "", "", -1, "...", null)).append(' ')
                        .append(purchase.getPurchaseToken()).toString());
                viewModel.handlePurchase(purchase, subscription, false);
                return Unit.INSTANCE;
            }

            public PurchaseListener() {
                super(2);
            }
        }
        billingService.purchaseListener = new PurchaseListener();
        // Resetting to Idle drops any earlier result, so getIssuesResponse uses _getIssueResponse
        // until the new load finishes.
        issueResult.setValue(new Result.Idle<>());
        // The stored ordinal indexes ContentType.values(); a value outside that range throws.
        contentType = ContentType.values()[args.getInt("PaymentViewModelContentTypeKey", 0)];
        // The argument overrides the showPremiumConfirmation parameter set above; with the key
        // missing it becomes true whatever the caller passed.
        this.showPremiumConfirmation = args.getBoolean("PaymentViewModelPremiumConfirmationKey", true);
        GetIssuesResponse parcelable = (GetIssuesResponse) args.getParcelable("get_issues_result");
        // Without a parcelled response, an empty one for the current service is built, so later
        // reads of its service and cid have an object to read.
        _getIssueResponse = parcelable == null
                ? new GetIssuesResponse(new HashMap<String, String>(), new ArrayList(), new ArrayList(),
                ServiceHolder.getCurrent(), false, true, false, null) : parcelable;
        issueSchedule = ScreenUtils.readFrequency(args, "PaymentViewModelIssueScheduleKey");
        loadIssues(false);
        // The billing client connects only when Google Play in-app billing is enabled;
        // BillingSetupListener receives the setup result.
        if (appConfiguration.featureFlags.googlePlayIapEnabled) {
            BillingManager billingManager = billingService;
            BillingClient billingClient = billingManager.billingClient;
            BillingSetupListener setupListener = new BillingSetupListener(billingManager);
            billingClient.startConnection(setupListener);
        }
        // EventMessage events from the bus are handled on the main thread by a PaymentCallback.
        this.disposables.add(EventBus.instance.listen(EventMessage.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new PaymentCallback(this, 0)));
        io.reactivex.disposables.CompositeDisposable disposables = this.disposables;
        // ServicePair events are first mapped by one PaymentCallback and then handled by another.
        io.reactivex.Observable serviceEvents = EventBus.instance.listen(ServicePair.class);
        PaymentCallback serviceMapper = new PaymentCallback(this, 1);
        // Service events are mapped on the io.reactivex.schedulers.Schedulers.io() scheduler and delivered on io.reactivex.android.schedulers.AndroidSchedulers.mainThread(), so the
        // handler runs off the mapping thread.
        disposables.add(new io.reactivex.internal.operators.observable.ObservableMap<>(serviceEvents, serviceMapper).observeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new PaymentCallback(this, 2)));
        // These values are set synchronously, so observers see the subscription requirement, the
        // loading flag and whether the issue has a cid and date before any load result arrives.
        subscriptionRequired.setValue(!isFreeService());
        this.loadingState.setValue(Boolean.TRUE);
        navigationEvents.setValue(NavigationEvent.Back.INSTANCE);
        isIssueValid.setValue(hasIssueIds());
        initialized = true;
    }

    /**
     * Loads subscriptions, the subscription list and trial eligibility for the issue's service and
     * reports the outcome through two PaymentStateObservers that both receive the refresh flag;
     * loadingState is raised before the request starts.
     */
    public final void loadIssues(boolean refresh) {
        loadingState.setValue(Boolean.TRUE);
        io.reactivex.disposables.CompositeDisposable disposables = this.disposables;
        Service service = getIssuesResponse().service;
        io.reactivex.Single<List<Subscription>> subscriptions;
        // With loadSubscriptions off, an empty list is used, so the chained step below always gets
        // a subscriptions source.
        if (loadSubscriptions) {
            subscriptions = subscriptionsRepository.getSubscriptions(service, true);
        } else {
            EmptyList emptyList = EmptyList.INSTANCE;
            subscriptions = new io.reactivex.internal.operators.single.SingleJust<>(emptyList);
        }
        io.reactivex.Single trialInfo;
        // In offline mode or with the paywall disabled, no request is made. The default eligibility
        // has no product id and no trial.
        if (!appConfiguration.appMode.isOfflineMode && !isPaywallDisabled()) {
            // zip waits for both the subscription list and the trial eligibility, a
            // PaymentCallback combines them, and SubscriptionResultMapper turns the pair into the
            // trial info.
            trialInfo = io.reactivex.Single.zip(SubscriptionRequests.fetchSubscriptionsList(service),
                    trialEligibilityService.fetchTrialEligibility(service), new PaymentCallback(this, 3))
                    .map(new SubscriptionResultMapper(this, 0));
        } else {
            PremiumProductInfo defaultEligibility = new PremiumProductInfo();
            trialInfo = new io.reactivex.internal.operators.single.SingleJust<>(defaultEligibility);
        }
        // ChainedFunction maps the trial info to a further request built with the subscriptions
        // source and the service.
        ChainedFunction chainedFunction = new ChainedFunction(this, subscriptions, service);
        // The work runs on the io scheduler and results arrive on the main thread, where the
        // handlers can set LiveData values.
        io.reactivex.Single request = new io.reactivex.internal.operators.single.SingleFlatMap<>(trialInfo, chainedFunction).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        PaymentStateObserver successHandler = new PaymentStateObserver(this, refresh, 0);
        PaymentStateObserver errorHandler = new PaymentStateObserver(this, refresh, 1);
        io.reactivex.internal.observers.ConsumerSingleObserver consumerObserver = new io.reactivex.internal.observers.ConsumerSingleObserver<>(successHandler, errorHandler);
        request.subscribe(consumerObserver);
        // Adding the observer to disposables lets onCleared cancel an unfinished load.
        disposables.add(consumerObserver);
    }

    public final boolean isPaywallDisabled() {
        return appConfiguration.featureFlags.paywallDisabled;
    }

    /**
     * Starts the billing flow for a product and reports the start to analytics. For example, a
     * non-upgrade purchase of an owned product stores 8, which showConfirmation maps to
     * confirmation type 1.
     */
    public final void purchase(Activity activity, IapProduct product, boolean isUpgrade) {
        purchaseType = isUpgrade ? 2 : product.purchased ? 8 : 5;
        // An exception while launching the flow is printed and does not stop the analytics report
        // below.
        try {
            billingService.launchBillingFlow(activity, product);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        TrackerBroadcaster tracker = analytics;
        HomeView.PurchaseItem item;
        // The analytics item depends on the product's runtime class; each branch reports quantity
        // 1 and a total equal to the price, and only the subscription product sets the last flag
        // true.
        if ((Object) product instanceof GetIssuesResponse) {
            GetIssuesResponse response = (GetIssuesResponse) (Object) product;
            String cid = response.getCid();
            String id = cid == null ? "" : cid;
            String title = response.getIssueTitle();
            String name = title == null ? "" : title;
            HomeView.PurchaseType type = HomeView.PurchaseType.SingleCopy;
            double price = response.getPrice();
            String currency = "";
            // A missing currency entry or an exception during the lookup leaves the currency code
            // empty.
            try {
                currency = response.issueData.get("price-currency");
            } catch (Exception ex) {}
            String currencyCode = currency == null ? "" : currency;
            double total = response.getPrice();
            item = new HomeView.PurchaseItem(id, name, type, price, currencyCode, 1, total, false);
        } else if ((Object) product instanceof SubscriptionProduct) {
            SubscriptionProduct subscriptionProduct = (SubscriptionProduct) (Object) product;
            String id = subscriptionProduct.id;
            String title = subscriptionProduct.title;
            HomeView.PurchaseType type = HomeView.PurchaseType.Subscription;
            double price = subscriptionProduct.price;
            String currency = subscriptionProduct.currency;
            item = new HomeView.PurchaseItem(id, title, type, price, currency, 1, price, true);
        } else if ((Object) product instanceof BundleProduct) {
            BundleProduct bundleProduct = (BundleProduct) (Object) product;
            String id = String.valueOf(bundleProduct.productId);
            String name = bundleProduct.title;
            String bundleName = name == null ? "" : name;
            // An auto-renewing bundle is reported as a subscription, any other bundle as a single
            // copy.
            HomeView.PurchaseType type = bundleProduct.autoRenew
                    ? HomeView.PurchaseType.Subscription : HomeView.PurchaseType.SingleCopy;
            double price = bundleProduct.getPriceAmount();
            String currency = bundleProduct.getCurrencySymbol();
            String currencyCode = currency == null ? "" : currency;
            double total = bundleProduct.getPriceAmount();
            item = new HomeView.PurchaseItem(id, bundleName, type, price, currencyCode, 1, total, false);
        } else {
            // Any other product uses its sku, title and isSubscription flag, with null strings
            // replaced by empty ones.
            String sku = product.sku;
            String id = sku == null ? "" : sku;
            String title = product.title;
            String name = title == null ? "" : title;
            HomeView.PurchaseType type = product.isSubscription
                    ? HomeView.PurchaseType.Subscription : HomeView.PurchaseType.SingleCopy;
            double price = product.priceValue;
            String currency = product.getCurrency();
            String currencyCode = currency == null ? "" : currency;
            item = new HomeView.PurchaseItem(id, name, type, price, currencyCode, 1, price, false);
        }
        // The catalog item comes from the loaded result only and may be null.
        tracker.startPurchase(item, getIssueItem());
    }

    /**
     * Reads the response stored by initialize, not the loaded one. A purchased issue opens, an
     * unpurchased and unsubscribed one is downloaded, and a subscribed but unpurchased one posts
     * no open event; the screen then closes in every case.
     */
    public final void openIssue() {
        GetIssuesResponse response = this._getIssueResponse;
        if (response.purchased) {
            NavigationEvent.OpenAvailableNewspaper event = new NavigationEvent.OpenAvailableNewspaper(response);
            navigationEvents.postValue(event);
        } else if (!response.subscribed) {
            NavigationEvent.DownloadAvailableNewspaper event = new NavigationEvent.DownloadAvailableNewspaper(response);
            navigationEvents.postValue(event);
        }
        closeWithResult();
    }

    /**
     * Routes a purchase: a subscription bought while no issue cid is known is registered straight
     * with the server, while everything else, including a null purchase, goes to the screen as a
     * StartOrder event whose OrderResultCallback finishes the work.
     */
    public final void handlePurchase(Purchase purchase, Boolean subscription, boolean restore) {
        Logger.log("Payment", Intrinsics.stringPlus("order item=", purchase));
        if (purchase != null && Intrinsics.areEqual(subscription, Boolean.TRUE) && getIssuesResponse().getCid() == null) {
            // The payment state becomes EmptyResult before the request, and ActionCallback handles
            // the server reply together with the purchase.
            paymentState.setValue(EmptyResult.INSTANCE);
            PurchaseRequester requester = inAppDataSource;
            Service service = getIssuesResponse().service;
            // The request body is an XML fragment holding the first product id (empty when the
            // purchase lists none), the purchase token and the purchase time.
            io.reactivex.disposables.Disposable disposable = requester.requestInAppPurchases(service,
                    new StringBuilder().append("<purchase><product-id>")
                    .append(!purchase.getProducts().isEmpty() ? (String) CollectionsKt.first(purchase.getProducts()) : "")
                    .append("</product-id><token>").append(purchase.getPurchaseToken()).append("</token><purchase-time>")
                    .append(purchase.getPurchaseTime()).append("</purchase-time></purchase>").toString())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((io.reactivex.functions.Consumer) new ActionCallback(this, purchase));
            disposables.add(disposable);
        } else {
            NavigationEvent.StartOrder event = new NavigationEvent.StartOrder(getIssuesResponse(), purchase,
                    new OrderResultCallback(purchase, this, subscription, restore));
            navigationEvents.postValue(event);
        }
    }

    /**
     * Announces the ordered issue's service and cid on the event bus, then asks the screen to
     * finish with result code -1, the value of Activity.RESULT_OK; the bus post happens before the
     * finish event is posted.
     */
    public final void closeWithResult() {
        EventBus bus = EventBus.instance;
        IssueOrderHelper.OrderTarget orderEvent = new IssueOrderHelper.OrderTarget(getIssuesResponse().service,
                getIssuesResponse().getCid(), true);
        bus.publisher.post(orderEvent);
        NavigationEvent.Finish finish = new NavigationEvent.Finish(-1);
        navigationEvents.postValue(finish);
    }

    /**
     * Reloads the subscriptions snapshot for the given service, as ServiceSelectionHandler
     * requests; EventDispatcher handles the result on the main thread after loadingState has been
     * raised.
     */
    public final void refreshService(Service service) {
        loadingState.setValue(Boolean.TRUE);
        disposables.add(SubscriptionRequests.fetchSubscriptionsSnapshot(service).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new EventDispatcher(this, service)));
    }

    /**
     * Posts the payment confirmation event with the current bundle, bundle info, billing info and
     * the issue's service and response; the first two arguments are null here.
     */
    public final void openBundleScreen() {
        NavigationEvent.OpenPaymentConfirmation event = new NavigationEvent.OpenPaymentConfirmation(null, null,
                bundle, bundleInfo, getIssuesResponse().service, false, 2000, getIssuesResponse(), billingInfo);
        navigationEvents.postValue(event);
    }

    /**
     * Either opens the premium confirmation screen with arguments describing the issue or, when
     * confirmation is off, opens the issue; closeWithResult follows in both branches.
     */
    public final void showConfirmation() {
        if (showPremiumConfirmation) {
            Bundle bundle = this.bundle;
            NewspaperBundleInfo newspaperBundleInfo = bundleInfo;
            android.os.Bundle arguments = new android.os.Bundle();
            int type = purchaseType;
            // Purchase types 3 and 5 keep type 2, 4 and 8 map to 1, 7 maps to 1 unless the bundle qualifies
            int confirmationType = 2;
            if (type != 3) {
                if (type != 4) {
                    if (type != 5) {
                        if (type != 7) {
                            if (type != 8) {
                                confirmationType = 0;
                            } else {
                                confirmationType = 1;
                            }
                        } else if (!(bundle != null && bundle.hasSubscription())) {
                            confirmationType = 1;
                        }
                    }
                } else {
                    confirmationType = 1;
                }
            }
            arguments.putInt("PremiumConfirmationViewControllerType", confirmationType);
            // The issue's purchasable flag is passed as INCLUDE_SUPPLEMENTS and its subscribed
            // flag as SKIP_DOWNLOAD.
            arguments.putBoolean("INCLUDE_SUPPLEMENTS", getIssuesResponse().purchasable);
            arguments.putBoolean("SKIP_DOWNLOAD", getIssuesResponse().subscribed);
            NewspaperInfo newspaperInfo = null;
            // Bundle info wins over the issue response; when neither supplies a cid and date, the
            // screen gets a null NEWSPAPER_INFO.
            if (newspaperBundleInfo != null) {
                newspaperInfo = new NewspaperInfo();
                newspaperInfo.cid = newspaperBundleInfo.cid;
                newspaperInfo.issueDate = newspaperBundleInfo.getIssueDate();
                Service service = ServiceHolder.getCurrent();
                newspaperInfo.serviceName = service != null ? service.getName() : null;
                // This also changes the stored issue schedule for later reads.
                this.issueSchedule = newspaperBundleInfo.getPeriodicity();
            } else if (getIssuesResponse().getCid() != null && getIssuesResponse().getDate() != null) {
                newspaperInfo = new NewspaperInfo();
                newspaperInfo.cid = getIssuesResponse().getCid();
                newspaperInfo.issueDate = getIssuesResponse().getDate();
                Service service = getIssuesResponse().service;
                newspaperInfo.serviceName = service != null ? service.getName() : null;
            }
            arguments.putParcelable("NEWSPAPER_INFO", newspaperInfo);
            Frequency issueSchedule = this.issueSchedule;
            // An unknown schedule is sent as -1, a known one as its Frequency ordinal.
            arguments.putInt("ISSUE_SCHEDULE_KEY", issueSchedule == null ? -1 : issueSchedule.ordinal());
            NavigationEvent.OpenScreen event = new NavigationEvent.OpenScreen(NavigationEvent.Screen.Confirmation,
                    arguments, -1);
            navigationEvents.postValue(event);
        } else {
            openIssue();
        }
        closeWithResult();
    }

    /**
     * Runs when the order started by a StartOrder event reports back; a false result does nothing.
     * With a purchase it clears the splash-login preference, then acknowledges a subscription (or,
     * when already acknowledged, treats it as restored) and consumes anything else; without a
     * purchase it completes with the given restore flag.
     */
    public static final class OrderResultCallback extends Lambda implements Function1 {
        public final Purchase purchase;
        public final PaymentViewModel paymentViewModel;
        public final Boolean subscription;
        public final boolean restore;

        @Override
        public Object invoke(Object result) {
            // The result must be a non-null Boolean, since it is unboxed here.
            if ((Boolean) result) {
                if (purchase != null) {
                    PrefsWriter.putBoolean(paymentViewModel.userSettings.preferences, "need_to_show_splash_login", false);
                    // Only Boolean.TRUE counts as a subscription; null or FALSE leads to
                    // consumption below.
                    if (Intrinsics.areEqual(subscription, Boolean.TRUE)) {
                        if (purchase.isAcknowledged()) {
                            Logger.log("Payment",
                                    new StringBuilder("item already acknowledged: ")
                                    .append(paymentViewModel.getIssuesResponse().getIssueTitle()).append(' ')
                                    .append(paymentViewModel.getIssuesResponse().getDate()).append(' ').toString());
                            PaymentViewModel viewModel = paymentViewModel;
                            GetIssuesResponse response = viewModel._getIssueResponse;
                            // Marking the stored response purchased makes openIssue post
                            // OpenAvailableNewspaper.
                            response.purchased = true;
                            PaymentViewModel.completePurchase(viewModel, true);
                        } else {
                            PaymentViewModel viewModel = paymentViewModel;
                            BillingManager billingManager = viewModel.billingService;
                            Purchase pendingPurchase = purchase;
                            // AcknowledgeCallback receives the restore flag and the purchase so it
                            // can finish the flow after acknowledgement.
                            billingManager.acknowledgePurchase(pendingPurchase,
                                    new AcknowledgeCallback(viewModel, restore, pendingPurchase));
                        }
                    } else {
                        PaymentViewModel viewModel = paymentViewModel;
                        viewModel.billingService.consumePurchase(purchase, new ConsumeCallback(viewModel, restore));
                    }
                } else {
                    Logger.log("Payment",
                            new StringBuilder("item purchased-3: ").append(paymentViewModel.getIssuesResponse().getIssueTitle())
                            .append(' ').append(paymentViewModel.getIssuesResponse().getDate()).toString());
                    PaymentViewModel.completePurchase(paymentViewModel, restore);
                }
            }
            return Unit.INSTANCE;
        }

        public OrderResultCallback(Purchase purchase, PaymentViewModel paymentViewModel, Boolean subscription,
                boolean restore) {
            super(1);
            this.purchase = purchase;
            this.paymentViewModel = paymentViewModel;
            this.subscription = subscription;
            this.restore = restore;
        }
    }
}
