/*
 * Consumer steps of the issue-order flow, with the step chosen by mode, all working on the owner's
 * orderState and activity. Mode 0 decides from the collected account state whether to open the
 * issue at once, ask for trial confirmation, redirect, or show an error or inactive-account
 * dialog. Mode 1 completes a pending selection and may post a ServiceHolder event. Modes 2 and 3
 * pass a catalog response or error to onIssueResponse. Mode 4 reacts to an order target under the
 * owner's lock. Any other mode clears providerRef and retries openIssue.
 */
package app.common;

import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.article.ArticleCallbacks;
import app.di.AppComponent4;
import bus.EventBus;
import app.events2.ServiceHolder;
import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import dralalia.MirovikInfo;
import java.util.ArrayList;
import java.util.Objects;

public final class LibraryResultConsumer implements io.reactivex.functions.Consumer {
    public final int mode;
    public final IssueOrderHelper owner;

    public LibraryResultConsumer(IssueOrderHelper issueOrderHelper, int i) {
        this.mode = i;
        this.owner = issueOrderHelper;
    }

    @Override
    public final void accept(Object obj) {
        Service service;
        switch (this.mode) {
            case 0:
                IssueOrderHelper issueOrderHelper = this.owner;
                IssueOrderHelper.OrderState orderState = (IssueOrderHelper.OrderState) obj;
                LocalizationInfo localizationInfo = issueOrderHelper.orderState.localization;
                MirovikInfo mirovikInfo = issueOrderHelper.purchaseHelper.currentStatus;
                IssueOrderHelper.OrderState orderState2 = issueOrderHelper.orderState;
                // A null orderState or service leaves the catalog item null, so the issue is
                // treated as not free.
                CatalogItem findCatalogItem = (orderState2 == null || orderState2.service == null) ? null : issueOrderHelper.serviceRepository.findNewspaper(orderState2.service, orderState2.cid);
                boolean z = findCatalogItem != null && findCatalogItem.free;
                // One holder serves both buttons of whichever dialog is shown, so only the first
                // click changes anything.
                Holder<Boolean> holder = new Holder<>(Boolean.FALSE);
                // Without localization or a service, a retry/cancel error dialog is shown, unless
                // the activity is finishing, in which case nothing happens.
                if (localizationInfo == null || issueOrderHelper.orderState.service == null) {
                    if (!issueOrderHelper.activity.isFinishing()) {
                        AlertDialog.Builder errorBuilder = new AlertDialog.Builder(issueOrderHelper.activity);
                        errorBuilder.setTitle(R.string.error_dialog_title);
                        errorBuilder.setMessage(R.string.error_contacting_server);
                        errorBuilder.setPositiveButton(R.string.btn_retry, new DialogButtonClickListener(issueOrderHelper, holder, 0));
                        errorBuilder.setNegativeButton(R.string.btn_cancel, new DialogButtonClickListener(issueOrderHelper, holder, 1));
                        errorBuilder.show();
                        return;
                    }
                    return;
                } else if (z) {
                    // A free catalog item opens with no account checks.
                    issueOrderHelper.openIssue();
                    return;
                } else if (localizationInfo.credits > 0 && localizationInfo.active && !localizationInfo.isSubscribed() && !mirovikInfo.isSponsored() && issueOrderHelper.accessState.catalogSettings.isShowTrialAlert) {
                    String string = issueOrderHelper.activity.getString(R.string.subscription_plan);
                    // Builds two label-value rows, each joined by two tabs, with a blank line
                    // between the plan row and the credits row.
                    String str = string + "\t\t" + issueOrderHelper.activity.getString(R.string.trial_subscription) + "\n\n" + issueOrderHelper.activity.getString(R.string.remaining_credits) + "\t\t" + issueOrderHelper.activity.getString(R.string.remaining_credits_format, Integer.valueOf(localizationInfo.credits));
                    if (issueOrderHelper.activity.isFinishing()) {
                        return;
                    }
                    AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(issueOrderHelper.activity);
                    String title = issueOrderHelper.activity.getString(R.string.account_status);
                    confirmBuilder.setTitle(title);
                    confirmBuilder.setMessage(str);
                    // Cancelling with back or an outside touch runs neither button listener, so
                    // ordering and resultCallback stay untouched.
                    confirmBuilder.setCancelable(true);
                    confirmBuilder.setPositiveButton(issueOrderHelper.activity.getString(R.string.btn_confirm), new ConfirmClickListener(issueOrderHelper, holder));
                    confirmBuilder.setNegativeButton(issueOrderHelper.activity.getString(R.string.btn_cancel), new SubscriptionCancelListener(issueOrderHelper, holder));
                    confirmBuilder.show();
                    return;
                } else if (localizationInfo.isPaidPlan() || localizationInfo.active || issueOrderHelper.orderState.service.isDeviceAccount()) {
                    issueOrderHelper.openIssue();
                    return;
                } else if (issueOrderHelper.activity.isFinishing()) {
                    return;
                } else {
                    // The fallbacks run in order: the account's redirect URL, then the build's web
                    // update URL, then the inactive-subscription dialog.
                    if (!TextUtils.isEmpty(localizationInfo.redirectUrl)) {
                        issueOrderHelper.openSmartFlow(localizationInfo.redirectUrl);
                        return;
                    }
                    String str2 = issueOrderHelper.accessState.oemBuildParams.webUpdateSubscriptionUrl;
                    if (!str2.isEmpty()) {
                        AppComponent4.getInstance().getPageCache().openUrl(issueOrderHelper.activity, str2);
                        return;
                    }
                    AlertDialog.Builder inactiveBuilder = new AlertDialog.Builder(issueOrderHelper.activity);
                    inactiveBuilder.setTitle(issueOrderHelper.activity.getString(R.string.account_status));
                    inactiveBuilder.setMessage(issueOrderHelper.activity.getString(R.string.dlg_inactive_subscription));
                    inactiveBuilder.setPositiveButton(issueOrderHelper.activity.getString(R.string.btn_ok), new DialogButtonClickListener(issueOrderHelper, holder, 2));
                    inactiveBuilder.show();
                    return;
                }
            case 1:
                IssueOrderHelper issueOrderHelper2 = this.owner;
                GetIssuesResponse getIssuesResponse = (GetIssuesResponse) obj;
                // Catalog responses do nothing unless a selection is pending.
                if (issueOrderHelper2.pendingSelection != null) {
                    IssueOrderHelper.OrderState orderState3 = issueOrderHelper2.orderState;
                    if (orderState3.service == null) {
                        CatalogItem findCatalogItemByCode = issueOrderHelper2.serviceRepository.findNewspaperByCid(orderState3.cid);
                        // The catalog item's service is used only when it has exactly one. With
                        // several, null goes to selectServiceForIssue along with an empty list.
                        if (((ArrayList) findCatalogItemByCode.getServices()).size() == 1) {
                            service = (Service) ((ArrayList) findCatalogItemByCode.getServices()).get(0);
                        } else {
                            service = null;
                        }
                        IssueOrderHelper.selectServiceForIssue(findCatalogItemByCode, service, new ArrayList<>(), issueOrderHelper2.orderState);
                    }
                    Service currentService = AppComponent4.getInstance().getHistoryManager().getCurrentService();
                    Result<LocalizationInfo> result = AppComponent4.getInstance().serviceStateManager.getCurrentValue(currentService);
                    // ServiceHolder is posted only when the current service's localization is for
                    // the pending selection's product.
                    if (result != null && result.valueOrNull() != null && result.valueOrNull().sku != null && result.valueOrNull().sku.equals(issueOrderHelper2.pendingSelection.sku)) {
                        EventBus.instance.publisher.post(new ServiceHolder(issueOrderHelper2.orderState.service));
                        return;
                    }
                    return;
                }
                return;
            case 2:
                IssueOrderHelper issueOrderHelper3 = this.owner;
                GetIssuesResponse getIssuesResponse2 = (GetIssuesResponse) obj;
                // The response is dropped if the activity is finishing.
                if (issueOrderHelper3.activity.isFinishing()) {
                    return;
                }
                issueOrderHelper3.onIssueResponse(getIssuesResponse2, null);
                return;
            case 3:
                IssueOrderHelper errorOwner = this.owner;
                Throwable throwable = (Throwable) obj;
                Objects.requireNonNull(errorOwner);
                // Only a ResponseException is passed on. Any other error reaches onIssueResponse
                // as two nulls.
                if (throwable instanceof ResponseException) {
                    errorOwner.onIssueResponse(null, (ResponseException) throwable);
                } else {
                    errorOwner.onIssueResponse(null, null);
                }
                return;
            case 4:
                IssueOrderHelper issueOrderHelper4 = this.owner;
                IssueOrderHelper.OrderTarget orderTarget = (IssueOrderHelper.OrderTarget) obj;
                // The owner's lock covers reading paymentListener and orderState and switching the
                // service, so these happen together.
                synchronized (issueOrderHelper4) {
                    IssueOrderHelper.PaymentMarker paymentMarker = issueOrderHelper4.paymentListener;
                    // When the target's service differs from the order's, the listener's owner
                    // moves to the target service. The listener is cast to ArticleCallbacks for
                    // this.
                    if (paymentMarker != null && !orderTarget.service.equals(issueOrderHelper4.orderState.service)) {
                        ((ArticleCallbacks) paymentMarker).owner.service = orderTarget.service;
                    }
                    // The dialog is dismissed only when the target issue id equals the order's
                    // cid.
                    if (issueOrderHelper4.orderState.cid.equals(orderTarget.issueId)) {
                        issueOrderHelper4.dismissDialog(true);
                    }
                }
                return;
            default:
                IssueOrderHelper issueOrderHelper5 = this.owner;
                // Clearing providerRef before openIssue repeats the same reset that LoginCallback
                // performs after a login.
                issueOrderHelper5.orderState.providerRef = null;
                issueOrderHelper5.openIssue();
                return;
        }
    }
}
