/*
 * Observer for androidx lifecycle streams that turns each emitted value into an action on a
 * PaymentOptionsController. One class serves two streams, and the index given at construction
 * picks which one. Navigation events are dispatched by subtype: finishing the controller, opening
 * account or confirmation screens through its dialog router, opening or downloading an issue in
 * the host activity, starting an order through the billing helper, or showing a service picker or
 * a network-error dialog. Payment data swaps the progress bar for the product list and hands the
 * data to updateUi.
 */
package app.dialog;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;

import app.account.navigation.NavigationEvent;
import app.account.navigation.PaymentData;
import app.billing3.DialogClickListener;
import app.common.Result;
import dialogs.DialogButtonListener;
import app.di.AppComponent4;
import app.gallery.IdleTimeoutActivity;
import app.issue.CallbackRouter;
import app.issue.IssueOpener;
import app.startup.IssueUtilsKt;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;

import java.util.List;

// Index 0 handles navigation events, any other index handles loaded payment data
public final class PaymentObserver implements Observer {
    /**
     * Fixed for the instance, and the emitted value is cast without a check, so each observer must
     * be registered on the stream whose value type matches its index.
     */
    public final int index;
    public final PaymentOptionsController fragment;

    public PaymentObserver(PaymentOptionsController paymentOptionsController, int i) {
        this.index = i;
        this.fragment = paymentOptionsController;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.index) {
            case 0:
                PaymentOptionsController controller = this.fragment;
                NavigationEvent event = (NavigationEvent) obj;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                if (event instanceof NavigationEvent.Finish) {
                    int code = ((NavigationEvent.Finish) event).code;
                    controller.finish(code, null);
                } else if (event instanceof NavigationEvent.OpenPaymentConfirmation) {
                    IssueUtilsKt.openBundleScreen((NavigationEvent.OpenPaymentConfirmation) event, controller.getDialogRouter());
                } else if (event instanceof NavigationEvent.OpenScreen) {
                    NavigationEvent.OpenScreen openScreen = (NavigationEvent.OpenScreen) event;
                    // Each known screen is opened through the account navigator, with the event's
                    // args and request code passed along unchanged; any other screen value is
                    // ignored.
                    switch (openScreen.screen) {
                        case AuthorizeAccount:
                            AppComponent4.getInstance().getAccountNavigator().openAuthorizeAccount(controller.getDialogRouter(), openScreen.args, openScreen.requestCode);
                            return;
                        case RegisterAccount:
                            AppComponent4.getInstance().getAccountNavigator().openRegisterAccount(controller.getDialogRouter(), openScreen.args, openScreen.requestCode);
                            return;
                        case Confirmation:
                            AppComponent4.getInstance().getAccountNavigator().openConfirmation(controller.getDialogRouter(), openScreen.args, openScreen.requestCode);
                            return;
                        default:
                            return;
                    }
                } else if (event instanceof NavigationEvent.OpenAvailableNewspaper) {
                    // A null activity means the controller has no host, and the issue is then not
                    // opened.
                    IdleTimeoutActivity activityAsBase = ((IdleTimeoutActivity) controller.getActivity());
                    if (activityAsBase != null) {
                        IssueUtilsKt.showSavedIssue((NavigationEvent.OpenAvailableNewspaper) event, activityAsBase);
                    }
                } else if (event instanceof NavigationEvent.DownloadAvailableNewspaper) {
                    // The same host check applies before the issue download is started.
                    IdleTimeoutActivity activityAsBase = ((IdleTimeoutActivity) controller.getActivity());
                    if (activityAsBase != null) {
                        IssueUtilsKt.showIssue((NavigationEvent.DownloadAvailableNewspaper) event, activityAsBase);
                    }
                } else if (event instanceof NavigationEvent.StartOrder) {
                    NavigationEvent.StartOrder startOrder = (NavigationEvent.StartOrder) event;
                    IssueOpener billingHelper = controller.getBillingHelper();
                    // The pending listener is set before bindCollectionItem runs, so the helper
                    // already holds a CallbackRouter built around this StartOrder when the order
                    // begins.
                    billingHelper.pendingListener = new CallbackRouter(startOrder);
                    IssueUtilsKt.bindCollectionItem(startOrder, billingHelper);
                } else if (event instanceof NavigationEvent.SelectService) {
                    NavigationEvent.SelectService selectService = (NavigationEvent.SelectService) event;
                    // No picker is shown while the controller is finishing; the event is then
                    // dropped.
                    if (!controller.isFinishing()) {
                        Activity activity = controller.requireActivity();
                        List<Service> allServices = selectService.allServices;
                        ServiceSelectedLambda serviceSelectedLambda = new ServiceSelectedLambda(selectService);
                        Intrinsics.checkNotNullParameter(activity, "context");
                        Intrinsics.checkNotNullParameter(allServices, "allServices");
                        // names[i] holds the display name of allServices.get(i), so the index the
                        // dialog reports for a tapped row points at the same Service in the list
                        // given to DialogClickListener. With three services, tapping the second
                        // row gives index 1 in both.
                        String[] names = new String[allServices.size()];
                        int position = 0;
                        for (Service service : allServices) {
                            names[position] = service.getDisplayName();
                            position++;
                        }
                        // The activity is wrapped so the dialog uses the info alert theme instead
                        // of the activity's own.
                        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity, R.style.Theme_Reader_Info_Dialog_Alert);
                        AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
                        builder.setTitle(R.string.authorization_select_service).setItems(names, new DialogClickListener(serviceSelectedLambda, allServices));
                        builder.create().show();
                    }
                } else if (event instanceof NavigationEvent.ShowNetworkError) {
                    NavigationEvent.ShowNetworkError showNetworkError = (NavigationEvent.ShowNetworkError) event;
                    if (!controller.isFinishing()) {
                        Activity activity = controller.requireActivity();
                        // Retry runs the event's own callback. Cancel finishes the controller with
                        // code 0 and no data, the same as a Finish event that carries code 0.
                        RetryLambda retryLambda = new RetryLambda(showNetworkError);
                        CancelLambda cancelLambda = new CancelLambda(controller);
                        Intrinsics.checkNotNullParameter(activity, "context");
                        new AlertDialog.Builder(activity).setTitle(R.string.error_dialog_title).setMessage(R.string.error_contacting_server).setPositiveButton(R.string.btn_retry, new DialogButtonListener(retryLambda, 0)).setNegativeButton(R.string.btn_cancel, new DialogButtonListener(cancelLambda, 1)).show();
                        return;
                    }
                    return;
                } else {
                    return;
                }
                // Branches that do not return end here and leave the switch. This keeps a
                // navigation event from falling into the payment-data branch, where it would be
                // cast to Result.
                break;
            default:
                PaymentOptionsController paymentController = this.fragment;
                Result result = (Result) obj;
                Intrinsics.checkNotNullParameter(paymentController, "this$0");
                // A Result without a value leaves both views untouched.
                PaymentData data = (PaymentData) result.getValue();
                if (data != null) {
                    ProgressBar progressBar = paymentController.progressBar;
                    if (progressBar != null) {
                        // 8 and 0 are View.GONE and View.VISIBLE, so the spinner is removed and
                        // the product list is shown before updateUi fills it.
                        progressBar.setVisibility(8);
                        ViewGroup productList = paymentController.productList;
                        if (productList != null) {
                            productList.setVisibility(0);
                            paymentController.updateUi(data);
                            return;
                        }
                        // Reaching this point means the view fields were never assigned.
                        // Intrinsics.throwUninitializedPropertyAccessException reports the missing property by name.
                        Intrinsics.throwUninitializedPropertyAccessException("productList");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
                return;
        }
    }
}
