/*
 * Background work for issue ordering, run as a Callable whose kind chooses the job. Kind 0 returns
 * the subscription status for the order's service. It picks a service from the catalog when the
 * order has none and reuses a stored serviceResult when one exists. Any other kind sends a
 * get-issues request for the order's cid and issue date and collects the response attributes,
 * product IDs and bundles into a GetIssuesResponse. On result "0" it refreshes the library and
 * briefly polls until the issue item can be accessed. Both jobs read the helper's shared
 * orderState, which must be filled before call runs.
 */
package app.common;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;
import com.evsanor.pressreader.android.core.net.IssueRequests;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.Callable;

import api.AttributeCollector;
import api.IapProductCollector;
import api.SubscriptionRequests;
import app.article2.ElementStartListener;
import app.auth3.ConfigStartListener;
import app.billing.IapData;
import app.di.AppComponent4;

public final class IssueLoadTask implements Callable {
    /**
     * 0 fetches subscription status; any other value loads the issue.
     */
    public final int kind;
    public final IssueOrderHelper presenter;

    public IssueLoadTask(IssueOrderHelper issueOrderHelper, int kind) {
        this.kind = kind;
        this.presenter = issueOrderHelper;
    }

    @Override
    public final Object call() throws Exception {
        switch (this.kind) {
            case 0:
                IssueOrderHelper issueOrderHelper = this.presenter;
                IssueOrderHelper.OrderState orderState = issueOrderHelper.orderState;
                Service service = orderState.service;
                if (service == null) {
                    // Reached only when no service is chosen yet, so the catalog must contain cid.
                    // The single service is offered as the candidate only when the item has
                    // exactly one; for example, an item with two services passes null. The status
                    // is then fetched for whatever service selectServiceForIssue stored in
                    // orderState.
                    CatalogItem findNewspaperByCid = issueOrderHelper.serviceRepository.findNewspaperByCid(orderState.cid);
                    Service orService = (((ArrayList) findNewspaperByCid.getServices()).size() == 1) ? (Service) ((ArrayList) findNewspaperByCid.getServices()).get(0) : null;
                    IssueOrderHelper.selectServiceForIssue(findNewspaperByCid, orService, new ArrayList(), issueOrderHelper.orderState);
                    return SubscriptionRequests.fetchSubscriptionStatus(issueOrderHelper.orderState.service);
                }
                // A stored serviceResult is returned as is, with no network call.
                LocalizationInfo serviceResult = orderState.serviceResult;
                if (serviceResult != null) {
                    return serviceResult;
                }
                return SubscriptionRequests.fetchSubscriptionStatus(service);
            default:
                IssueOrderHelper issueOrderHelper2 = this.presenter;
                IssueOrderHelper.OrderState orderState2 = issueOrderHelper2.orderState;
                IssueDateInfo issueDateInfo = orderState2.issueDate;
                // With no issue date there is nothing to request, and call returns null.
                if (issueDateInfo != null) {
                    String cid = orderState2.cid;
                    Date date = issueDateInfo.date;
                    boolean includeSupplements = orderState2.includeSupplements;
                    Service service2 = orderState2.service;
                    IapData iapData = issueOrderHelper2.pendingSelection;
                    boolean skipMessageQueue = orderState2.skipMessageQueue;
                    HashMap hashMap = new HashMap();
                    // The request body is an XML fragment sent as extraXml. For example, cid ABC
                    // with supplements gives
                    // <CID>ABC</CID><issueDate>…</issueDate><include-supplements>1</include-supplements>,
                    // with the date formatted by IssueRequests.dateFormat.
                    String request = "<CID>" + cid + "</CID>" + "<issueDate>" + IssueRequests.dateFormat().format(date) + "</issueDate>" + (includeSupplements ? "<include-supplements>1</include-supplements>" : "");
                    // sku and token stay null unless a complete purchase is attached. Below, they
                    // decide whether product offers are kept.
                    String sku = null;
                    String token = null;
                    // With the Play in-app purchase flag on, the request is marked as a store
                    // order. A pending selection with both sku and token adds them, plus the user
                    // ID when it is non-empty.
                    if (AppComponent4.getInstance().getAppSettings().featureFlags.googlePlayIapEnabled) {
                        request = request + "<google-store>1</google-store>";
                        if (iapData != null) {
                            sku = iapData.sku;
                            token = iapData.token;
                            if (sku != null && token != null) {
                                request = request + String.format("<sku>%s</sku>", sku);
                                request = request + String.format("<token>%s</token>", token);
                                if (!TextUtils.isEmpty(iapData.userId)) {
                                    request = request + String.format("<userid>%s</userid>", iapData.userId);
                                }
                            }
                        }
                    }
                    if (skipMessageQueue) {
                        request = request + "<skip-message-queue>1</skip-message-queue>";
                    }

                    // service2 must be set here, because it is dereferenced. For press-display
                    // services the advertising and vendor IDs are sent. A pending ForceUpdatingIds
                    // preference is sent once and then cleared with apply.
                    if (service2.isPressDisplay()) {
                        request = request + "<advertising-id>" + AppComponent4.getInstance().environment.advertisingId + "</advertising-id>";
                        request = request + "<vendor-id>" + AppComponent4.getInstance().environment.vendorId + "</vendor-id>";
                        SharedPreferences preferences = AppComponent4.getInstance().appContext.getSharedPreferences("BranchAnalytics", 0);
                        if (preferences.getBoolean("ForceUpdatingIds", false)) {
                            request = request + "<force-update-ids>1</force-update-ids>";
                            preferences.edit().putBoolean("ForceUpdatingIds", false).apply();
                        }
                    }

                    HttpRequestHelper httpRequestHelper = new HttpRequestHelper("get-issues", false, false);
                    httpRequestHelper.extraXml = request;
                    // Listeners are attached before sendRequest so that parsing fills hashMap with
                    // the issue and external-service attributes, linkedList with product IDs for
                    // this date, and linkedList2 with bundles.
                    httpRequestHelper.responseElement.getChild("issue").setStartElementListener(new AttributeCollector(hashMap));

                    LinkedList linkedList = new LinkedList();
                    LinkedList<BundleProduct> linkedList2 = new LinkedList<>();
                    httpRequestHelper.responseElement.getChild("products").getChild("product-id").setStartElementListener(new IapProductCollector(date, linkedList));
                    httpRequestHelper.responseElement.getChild("internal-bundle-products").getChild("bundle").setStartElementListener(new ConfigStartListener(linkedList2, 3));
                    httpRequestHelper.responseElement.getChild("external-service").setStartElementListener(new ElementStartListener(hashMap));

                    // The collectors are read right after this returns, so the request must be
                    // parsed by then.
                    httpRequestHelper.sendRequest(service2, null, 30000, 30000);
                    // Product offers are passed only when some were parsed and no purchase was
                    // attached. For example, a request carrying sku and token gets null offers
                    // even if products came back.
                    GetIssuesResponse getIssuesResponse = new GetIssuesResponse(hashMap,
                            ((linkedList.size() > 0 && sku == null && token == null) ? linkedList : null),
                            linkedList2, service2, includeSupplements, skipMessageQueue);
                    getIssuesResponse.archived = issueOrderHelper2.isLongIssue;
                    // Only a result of "0" takes the library path. Any other value, or a missing
                    // result, only fills issue-title.
                    if ("0".equals(hashMap.get("result"))) {
                        MyLibraryCatalog myLibraryCatalog = issueOrderHelper2.myLibrary;
                        Service service3 = issueOrderHelper2.orderState.service;
                        // The refresh holds the catalog's monitor, so other code synchronizing on
                        // myLibrary waits for it.
                        synchronized (myLibraryCatalog) {
                            myLibraryCatalog.refresh(service3, false);
                        }
                        IssueOrderHelper.OrderState currentState = issueOrderHelper2.orderState;
                        MyLibraryItem findItemByIdAndDate = issueOrderHelper2.myLibrary.findItemByIdAndDate(currentState.cid, currentState.issueDate.date);
                        if (findItemByIdAndDate != null) {
                            // Both flags are cleared on the issue's library entry, if one is
                            // found.
                            findItemByIdAndDate.firstRun = false;
                            findItemByIdAndDate.needsInit = false;
                        }
                        // Wait up to 5 seconds for the item to become accessible
                        long remaining = 5000;
                        while (!Thread.currentThread().isInterrupted()) {
                            if (!(findItemByIdAndDate != null && !findItemByIdAndDate.canAccess()) || remaining <= 0) {
                                break;
                            }
                            Thread.sleep(250);
                            remaining -= 250;
                        }
                    } else {
                        IssueOrderHelper.OrderState currentState = issueOrderHelper2.orderState;
                        CatalogItem findNewspaper = issueOrderHelper2.serviceRepository.findNewspaper(currentState.service, currentState.cid);
                        // Falls back to an empty title when the newspaper is not in the catalog.
                        getIssuesResponse.issueData.put("issue-title", findNewspaper != null ? findNewspaper.title : "");
                    }
                    return getIssuesResponse;
                }
                return null;
        }
    }
}
