/*
 * Callbacks that link the payment options controller's current issue, held in its issues field, to
 * service and purchase events. test and accept act as an RxJava Predicate and Consumer over
 * ServicePair values. test passes a pair when no service is set yet or when the names match, and
 * accept stores the pair's first service on the issue. onResult handles a finished purchase, and
 * onReturnToPayment reopens account authorization with a return flag.
 */
package app.dialog;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import app.common.IssueOrderHelper;
import app.controller.BaseController;
import app.di.AppComponent4;
import app.dispatch.Logger;
import app.events2.ServicePair;
import app.gallery.IdleTimeoutActivity;
import app.issue.NewspaperOpener;
import app.payment.PaymentHandler;

import bus.EventBus;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;

public final class PurchaseCallbacks implements PaymentHandler.ReturnListener, io.reactivex.functions.Predicate, io.reactivex.functions.Consumer, IssueOrderHelper.ResultCallback {
    public final PaymentOptionsController fragment;

    public PurchaseCallbacks(PaymentOptionsController paymentOptionsController, int i) {
        this.fragment = paymentOptionsController;
    }

    @Override
    public final void accept(Object obj) {
        PaymentOptionsController controller = this.fragment;
        ServicePair servicePair = (ServicePair) obj;
        Intrinsics.checkNotNullParameter(controller, "this$0");
        Intrinsics.checkNotNullParameter(servicePair, "service");
        // When the controller has no issue loaded, the service is dropped rather than kept for
        // later.
        GetIssuesResponse getIssuesResponse = controller.issues;
        if (getIssuesResponse != null) {
            getIssuesResponse.service = servicePair.first;
        }
    }

    @Override
    public final void onResult(boolean purchased) {
        PaymentOptionsController controller = this.fragment;
        Intrinsics.checkNotNullParameter(controller, "this$0");
        // A false result does nothing and leaves the controller open.
        if (purchased) {
            // The log line reads "item purchased: " followed by the title, a space and the date.
            // StringBuilder prints "null" for each of these when no issue is loaded.
            StringBuilder builder = new StringBuilder("item purchased: ");
            GetIssuesResponse getIssuesResponse = controller.issues;
            Object issueTitle = getIssuesResponse == null ? null : getIssuesResponse.getIssueTitle();
            StringBuilder append = builder.append(issueTitle).append(' ');
            GetIssuesResponse getIssuesResponse2 = controller.issues;
            Logger.log("Payment", append.append(getIssuesResponse2 == null ? null : getIssuesResponse2.getDate()).toString());
            EventBus eventBus = EventBus.instance;
            GetIssuesResponse getIssuesResponse3 = controller.issues;
            Service service = getIssuesResponse3 == null ? null : getIssuesResponse3.service;
            // The posted OrderTarget carries the issue's service and cid with the flag set to
            // true; both are null when issues is null.
            eventBus.events.post(new IssueOrderHelper.OrderTarget(service, getIssuesResponse3 == null ? null : getIssuesResponse3.getCid(), true));
            GetIssuesResponse getIssuesResponse5 = controller.issues;
            boolean archived = false;
            // Only an archived issue is opened by id and date right after purchase; any other
            // issue just closes the screen.
            if (getIssuesResponse5 != null && getIssuesResponse5.archived) {
                archived = true;
            }
            if (archived) {
                IdleTimeoutActivity idleTimeoutActivity = (IdleTimeoutActivity) controller.getActivity();
                GetIssuesResponse getIssuesResponse6 = controller.issues;
                String cid = getIssuesResponse6 == null ? null : getIssuesResponse6.getCid();
                GetIssuesResponse getIssuesResponse7 = controller.issues;
                NewspaperOpener.openIssueById(idleTimeoutActivity, cid, getIssuesResponse7 == null ? null : getIssuesResponse7.getDate());
            }
            // Result code -1 is used only on this purchased path, unlike the 0 sent by
            // CancelLambda and by Finish events with code 0.
            controller.finish(-1, null);
        }
    }

    @Override
    public final void onReturnToPayment(String str) {
        BaseController paymentOptionsController = this.fragment;
        Intrinsics.checkNotNullParameter(paymentOptionsController, "this$0");
        Bundle bundle = new Bundle();
        // The return_to_payment flag and request code 2002 go to the authorize-account screen.
        // Without a dialog router, nothing opens.
        bundle.putBoolean("return_to_payment", true);
        Router dialogRouter = paymentOptionsController.getDialogRouter();
        if (dialogRouter != null) {
            AppComponent4.getInstance().getAccountNavigator().openAuthorizeAccount(dialogRouter, bundle, 2002);
        }
    }

    @Override
    public final boolean test(Object obj) {
        PaymentOptionsController controller = this.fragment;
        ServicePair servicePair = (ServicePair) obj;
        Intrinsics.checkNotNullParameter(controller, "this$0");
        Intrinsics.checkNotNullParameter(servicePair, "e");
        GetIssuesResponse getIssuesResponse = controller.issues;
        String currentName = null;
        // With no current service, every pair passes. Otherwise only a pair whose first service
        // has the same name passes, so names A and A pass while A and B are filtered out.
        if ((getIssuesResponse == null ? null : getIssuesResponse.service) != null) {
            String candidateName = servicePair.first.getName();
            GetIssuesResponse getIssuesResponse2 = controller.issues;
            if (getIssuesResponse2 != null) {
                Service service = getIssuesResponse2.service;
                if (service != null) {
                    currentName = service.getName();
                }
            }
            if (!Intrinsics.areEqual(candidateName, currentName)) {
                return false;
            }
        }
        return true;
    }
}
