/*
 * Connects the RxJava streams of PaymentViewModel to its state: one class acts as consumer,
 * predicate, bi-consumer and combiner. The kind passed in picks which branch each accept method
 * runs, and the other methods ignore it. A kickoff step fetches issues again for a known cid, or
 * falls back to loadIssues. The bi-consumer branches then merge the fetched data into the view
 * model's issues response before reloading. The four-value combiner builds PaymentData, purchase
 * results become a paymentState value, and service events update the stored service.
 */
package app.account.navigation;

import kotlin.jvm.internal.Intrinsics;

import android.util.SparseArray;

import analytics.ConfigMapper;

import app.billing.BillingManager;

import app.common.ErrorResult;
import app.common.SealedBase;
import app.common.LocalizationInfo;
import app.common.Success;

import app.events2.ServicePair;

import app.purchase.PremiumProductInfo;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.iap.IapProduct;

import dqapi.DqError;
import dqapi.DqResponse;
import dqapi.DqResult;
import dqapi.DqSuccess;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.issues2.PurchaseService;

import xml.Config;

public final class IssueLoadAdapter implements io.reactivex.functions.Consumer, io.reactivex.functions.Predicate, io.reactivex.functions.BiConsumer, io.reactivex.functions.BiFunction, io.reactivex.functions.Function4 {
    /**
     * Selects the branch: accept(Object) handles 0, 2 and every other value, and accept(Object,
     * Object) handles 4 and every other value.
     */
    public final int kind;
    public final PaymentViewModel viewModel;

    public IssueLoadAdapter(PaymentViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public Object apply(Object obj, Object obj2, Object obj3, Object obj4) {
        PaymentViewModel viewModel = this.viewModel;
        List subscriptionPlans = (List) obj;
        SparseArray registrationFieldDataSparseArray = (SparseArray) obj2;
        Map loadedSkuDetails = (Map) obj3;
        PremiumProductInfo premiumInfo = (PremiumProductInfo) obj4;
        // Each check throws if its value is null, so a null emission from any of the four sources
        // fails here instead of producing PaymentData.
        Intrinsics.checkNotNullParameter(viewModel, "this$0");
        Intrinsics.checkNotNullParameter(subscriptionPlans, "subscriptionPlans");
        Intrinsics.checkNotNullParameter(registrationFieldDataSparseArray, "registrationFieldDataSparseArray");
        Intrinsics.checkNotNullParameter(loadedSkuDetails, "loadedSkuDetails");
        Intrinsics.checkNotNullParameter(premiumInfo, "premiumInfo");
        viewModel.getIssuesResponse().applyProductDetails(loadedSkuDetails);
        return new PaymentData(subscriptionPlans, registrationFieldDataSparseArray, viewModel.getIssuesResponse(), premiumInfo);
    }

    @Override
    public void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                PaymentViewModel viewModel = this.viewModel;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                // Loading is switched on before either path starts; in this class only the kind 4
                // branch sets it back to false.
                viewModel.loadingState.setValue(Boolean.TRUE);
                // With an issue cid the issue is fetched directly, and without one
                // loadIssues(false) takes over. The date and service must also be non-null on this
                // path, or the checks below throw.
                if (viewModel.getIssuesResponse().getCid() != null) {
                    io.reactivex.disposables.CompositeDisposable disposables = viewModel.disposables;
                    PurchaseService purchaseService = viewModel.issueRepository;
                    String issueCid = viewModel.getIssuesResponse().getCid();
                    Intrinsics.checkNotNullExpressionValue(issueCid, "getIssuesResponse.issueCid");
                    Date issueDate = viewModel.getIssuesResponse().getDate();
                    Intrinsics.checkNotNullExpressionValue(issueDate, "getIssuesResponse.issueDate");
                    Service service = viewModel.getIssuesResponse().service;
                    Intrinsics.checkNotNullExpressionValue(service, "getIssuesResponse.service");
                    // Runs the fetch on io.reactivex.schedulers.Schedulers.io() and delivers on io.reactivex.android.schedulers.AndroidSchedulers.mainThread(); the result goes to a
                    // new adapter of kind 5, which falls to the default branch of n.
                    disposables.add(purchaseService.fetchIssues(issueCid, issueDate, viewModel.getIssuesResponse().purchasable, service, null, true).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((io.reactivex.functions.BiConsumer) new IssueLoadAdapter(viewModel, 5)));
                    return;
                } else {
                    viewModel.loadIssues(false);
                    return;
                }
            }
            case 2: {
                PaymentViewModel viewModel = this.viewModel;
                ServicePair servicePair = (ServicePair) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                // The subscription flag is computed before the new service is stored, so
                // isFreeService sees the view model as it was when the event arrived.
                viewModel.subscriptionRequired.setValue(Boolean.valueOf(!viewModel.isFreeService()));
                Service service2 = servicePair.first;
                Intrinsics.checkNotNullExpressionValue(service2, "serviceAdded.service");
                // The predicate in test compares later service events against the service stored
                // here.
                viewModel.getIssuesResponse().service = service2;
                return;
            }
            default: {
                // Reached for every kind other than 0 and 2. It expects a DqResponse and ends by
                // publishing one value to paymentState.
                PaymentViewModel viewModel = this.viewModel;
                DqResponse response = (DqResponse) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                androidx.lifecycle.MutableLiveData<SealedBase> paymentState = viewModel.paymentState;
                DqResult dqResult = response.result;
                SealedBase state;
                // An error result becomes ErrorResult holding the exception, which is null when
                // the DqError carries none.
                if (dqResult instanceof DqError) {
                    DqError dqError;
                    if (dqResult instanceof DqError) {
                        dqError = (DqError) dqResult;
                    } else {
                        dqError = null;
                    }
                    Exception error;
                    if (dqError != null) {
                        error = dqError.exception;
                    } else {
                        error = null;
                    }
                    state = new ErrorResult(error);
                } else {
                    // A result that is neither DqError nor DqSuccess leaves root null, so it ends
                    // as Success wrapping Cancel.
                    DqSuccess success;
                    if (dqResult instanceof DqSuccess) {
                        success = (DqSuccess) dqResult;
                    } else {
                        success = null;
                    }
                    Config root;
                    if (success != null) {
                        root = success.xml;
                    } else {
                        root = null;
                    }
                    Config receipts;
                    Iterable children;
                    Config child;
                    // Looks for the first receipt flagged as a new order
                    if (root != null && (receipts = root.getChild("receipts")) != null && (children = receipts.children) != null) {
                        // Linear scan: the first child whose is-new-order attribute is exactly "1"
                        // wins, while a value such as "true" or a missing attribute does not
                        // match.
                        Iterator iterator = children.iterator();
                        Object t;
                        while (true) {
                            if (!iterator.hasNext()) {
                                t = null;
                                break;
                            } else {
                                t = iterator.next();
                                if (Intrinsics.areEqual(((Config) t).attributes.get("is-new-order"), "1")) {
                                    break;
                                }
                            }
                        }
                        child = (Config) t;
                    } else {
                        child = null;
                    }
                    NavigationEvent event;
                    // No matching receipt maps to Cancel. A match opens the issue when it is
                    // archived and downloads it otherwise, so archived true gives
                    // OpenAvailableNewspaper.
                    if (child == null) {
                        event = NavigationEvent.Cancel.instance;
                    } else {
                        GetIssuesResponse issuesResponse = viewModel._getIssueResponse;
                        // Reading the backing property before it is set throws, so no navigation
                        // event is built without an issue.
                        if (issuesResponse == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("_getIssueResponse");
                            throw null;
                        }
                        if (issuesResponse.archived) {
                            event = new NavigationEvent.OpenAvailableNewspaper(issuesResponse);
                        } else {
                            event = new NavigationEvent.DownloadAvailableNewspaper(issuesResponse);
                        }
                    }
                    state = new Success(event);
                }
                paymentState.setValue(state);
                return;
            }
        }
    }

    @Override
    public void accept(Object obj, Object obj2) {
        switch (this.kind) {
            // Receives the fetched issues or an error. The Throwable is not read, and a null
            // response is handled like a failed fetch.
            case 4: {
                PaymentViewModel viewModel = this.viewModel;
                GetIssuesResponse getIssuesResponse = (GetIssuesResponse) obj;
                Throwable th = (Throwable) obj2;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                // Loading is cleared first, so it goes off on success, on failure and on the
                // purchase path alike.
                viewModel.loadingState.setValue(Boolean.FALSE);
                if (getIssuesResponse != null) {
                    viewModel.getIssuesResponse().mergeData(getIssuesResponse.issueData);
                    viewModel.getIssuesResponse().bundleProducts = getIssuesResponse.bundleProducts;
                    GetIssuesResponse issuesResponse = viewModel.getIssuesResponse();
                    List<IapProduct> list2 = getIssuesResponse.iapProducts;
                    List<IapProduct> list;
                    // A missing product list is replaced by an empty LinkedList, which accepts the
                    // placeholder product that PremiumProductMapper may add later.
                    if (list2 == null) {
                        list = new LinkedList<>();
                    } else {
                        list = list2;
                    }
                    issuesResponse.iapProducts = list;
                    // A result of "0" in the merged issue data goes straight to handlePurchase and
                    // skips reloading. Any other value, a missing key or a null response reloads
                    // with loadIssues(true).
                    if (Intrinsics.areEqual("0", viewModel.getIssuesResponse().issueData.get("result"))) {
                        viewModel.handlePurchase(null, null, true);
                        return;
                    }
                }
                viewModel.loadIssues(true);
                return;
            }
            default: {
                // Used by the kind 5 adapter created in the kind 0 branch. It merges like kind 4
                // but leaves loading untouched, ignores the result code and reloads with
                // loadIssues(false).
                PaymentViewModel viewModel = this.viewModel;
                GetIssuesResponse getIssuesResponse2 = (GetIssuesResponse) obj;
                Throwable th2 = (Throwable) obj2;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                if (getIssuesResponse2 != null) {
                    viewModel.getIssuesResponse().mergeData(getIssuesResponse2.issueData);
                    viewModel.getIssuesResponse().bundleProducts = getIssuesResponse2.bundleProducts;
                    GetIssuesResponse issuesResponse2 = viewModel.getIssuesResponse();
                    List<IapProduct> list3 = getIssuesResponse2.iapProducts;
                    List<IapProduct> list;
                    if (list3 != null) {
                        list = list3;
                    } else {
                        list = new LinkedList<>();
                    }
                    issuesResponse2.iapProducts = list;
                }
                viewModel.loadIssues(false);
                return;
            }
        }
    }

    @Override
    public boolean test(Object obj) {
        // Lets a service event through when no service is stored yet, or when its first service
        // has the same name as the stored one; any other event is filtered out.
        PaymentViewModel viewModel = this.viewModel;
        ServicePair servicePair = (ServicePair) obj;
        Intrinsics.checkNotNullParameter(viewModel, "this$0");
        Intrinsics.checkNotNullParameter(servicePair, "e");
        return viewModel.getIssuesResponse().service == null || servicePair.first.getName().equals(viewModel.getIssuesResponse().service.getName());
    }

    @Override
    public Object apply(Object obj, Object obj2) {
        // Pairs the user's subscription SKU with trial eligibility. A null SKU skips the billing
        // query, and a non-null one is kept only when the query maps to true; blockingGet waits on
        // the calling thread for that query.
        PaymentViewModel viewModel = this.viewModel;
        LocalizationInfo userSubscription = (LocalizationInfo) obj;
        TrialEligibilityResponse trialEligibilityResponse = (TrialEligibilityResponse) obj2;
        Intrinsics.checkNotNullParameter(viewModel, "this$0");
        Intrinsics.checkNotNullParameter(userSubscription, "userSubscription");
        Intrinsics.checkNotNullParameter(trialEligibilityResponse, "trial");
        String str2 = userSubscription.sku;
        boolean z = false;
        if (str2 != null) {
            BillingManager billingManager = viewModel.billingService;
            Objects.requireNonNull(billingManager);
            Boolean skuAvailable = (Boolean) billingManager.querySkuDetails(kotlin.collections.CollectionsKt.listOf(str2)).map(ConfigMapper.HAS_SKU_DETAILS).blockingGet();
            // A null availability counts as unavailable. For example, SKU "a" with availability
            // false and eligible true gives PremiumProductInfo(null, true).
            if (skuAvailable != null) {
                z = skuAvailable;
            }
        }
        return new PremiumProductInfo(z ? userSubscription.sku : null, trialEligibilityResponse.eligible);
    }
}
