/*
 * A single LiveData observer for PaymentOptionsDialog, whose kind, fixed at construction, says
 * what each emitted value is. Kind 0 is the button label, 1 a Result holding the bundle list, 2
 * the loading flag, and any other kind a NavigationEvent. Each branch reads the dialog's public
 * view fields and view models and copes with views cleared by onDestroyView. An empty bundle list
 * closes the dialog behind an account-status alert. A non-empty list creates the BundlesAdapter on
 * first delivery and updates it afterwards. Navigation events go to the app navigator, the host
 * activity or new alert dialogs.
 */
package app.payment.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import app.home2.SafeListAdapter;
import app.gallery.IdleTimeoutActivity;
import app.bundle.pricing.BundleButtonBinder;
import bundles.BundlesAdapter;
import app.catalog3.BundlesViewModel;
import app.common.Result;
import app.di.AppComponent4;
import dialogs.DialogButtonListener;
import app.dispatch.EventDispatcher;
import app.navigation.BaseNavigator;
import app.issue.IssueOpener;
import app.account.navigation.NavigationEvent;
import app.startup.IssueUtilsKt;
import app.billing3.DialogClickListener;
import app.catalog.mapping.LoadingStatusBinder;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import java.util.Arrays;
import java.util.List;

public final class ViewModelObserver implements Observer {
    public final int kind;
    public final PaymentOptionsDialog owner;

    public ViewModelObserver(PaymentOptionsDialog paymentOptionsDialog, int kind) {
        this.kind = kind;
        this.owner = paymentOptionsDialog;
    }

    @Override
    public final void onChanged(Object obj) {
        SafeListAdapter safeListAdapter;
        PaymentOptionsDialog paymentOptionsDialog = this.owner;
        switch (this.kind) {
            case 0: {
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(paymentOptionsDialog, "this$0");
                RecyclerView recyclerView = paymentOptionsDialog.recyclerView;
                RecyclerView.Adapter adapter = recyclerView == null ? null : recyclerView.getAdapter();
                // The label reaches only an existing BundlesAdapter's binder; before the adapter
                // exists the value is dropped, and case 1 reads the current label when it creates
                // the adapter.
                BundlesAdapter bundlesAdapter = adapter instanceof BundlesAdapter ? (BundlesAdapter) adapter : null;
                BundleButtonBinder bundleButtonBinder = bundlesAdapter == null ? null : bundlesAdapter.binder;
                if (bundleButtonBinder != null) {
                    // A null label throws here.
                    Intrinsics.checkNotNullExpressionValue(str, "it");
                    bundleButtonBinder.tag = str;
                    return;
                }
                return;
            }
            case 1: {
                Result result = (Result) obj;
                Intrinsics.checkNotNullParameter(paymentOptionsDialog, "this$0");
                // A null Result is ignored entirely.
                if (result != null) {
                    List list = (List) result.getValue();
                    // No bundles are offered: explain the account status instead
                    if (list != null && list.isEmpty()) {
                        // When the edition-name resource returns null, the current service's
                        // display name is used instead, which may also be null.
                        String editionName = paymentOptionsDialog.getString(R.string.smart_edition_name);
                        if (editionName == null) {
                            Service currentService = AppComponent4.getInstance().getHistoryManager().getCurrentService();
                            editionName = currentService == null ? null : currentService.getDisplayName();
                        }
                        String template = paymentOptionsDialog.getString(R.string.authorization_text);
                        // The edition name fills the template's single format argument; a null
                        // template leaves the message null.
                        String format = template == null ? null : String.format(template, Arrays.copyOf(new Object[]{editionName}, 1));
                        Activity activity = paymentOptionsDialog.getActivity();
                        Intrinsics.checkNotNull(activity);
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.Theme_Reader_Info_Dialog_Alert);
                        builder.setTitle(paymentOptionsDialog.getString(R.string.account_status));
                        builder.setMessage(format);
                        builder.setCancelable(true);
                        // Cancelling by back press goes through DialogDismissListener, which
                        // dismisses the alert.
                        builder.setOnCancelListener(DialogDismissListener.INSTANCE);
                        // With authorization disabled or a registered current service, only a
                        // cancel button is offered. Otherwise sign-in becomes the positive button
                        // and sign-up the negative one, each according to its setting. If both are
                        // off, a cancel button using cancelAction is shown instead.
                        if (AppComponent4.getInstance().getAppSettings().accountSettings.authorizationDisabled) {
                            builder.setNegativeButton(R.string.btn_cancel, app.gallery.DialogActionListener.dismissAction);
                        } else {
                            Service currentService = AppComponent4.getInstance().getHistoryManager().getCurrentService();
                            if (currentService != null && currentService.isRegisteredUser()) {
                                builder.setNegativeButton(R.string.btn_cancel, app.gallery.DialogActionListener.dismissAction);
                            } else {
                                boolean signInEnabled = AppComponent4.getInstance().getAppSettings().signIn.enabled;
                                boolean signUpEnabled = !AppComponent4.getInstance().getAppSettings().registration.disabled;
                                if (signInEnabled || signUpEnabled) {
                                    if (signInEnabled) {
                                        // DialogActionListener action 0 opens sign-in; action 1
                                        // pushes a screen onto the dialog or main router.
                                        builder.setPositiveButton(R.string.sing_in, new DialogActionListener(paymentOptionsDialog, 0));
                                    }
                                    if (signUpEnabled) {
                                        builder.setNegativeButton(R.string.sign_up, new DialogActionListener(paymentOptionsDialog, 1));
                                    }
                                } else {
                                    builder.setNegativeButton(R.string.btn_cancel, app.gallery.DialogActionListener.cancelAction);
                                }
                            }
                        }
                        // The alert is created from the activity, and the payment dialog finishes
                        // with code 0 as soon as it is shown.
                        builder.create().show();
                        paymentOptionsDialog.finish(0, null);
                        return;
                    }
                    // Also reached when the Result carries no value, in which case the items are
                    // null.
                    List items = (List) result.getValue();
                    RecyclerView recyclerView = paymentOptionsDialog.recyclerView;
                    if (recyclerView != null) {
                        RecyclerView.Adapter adapter = recyclerView.getAdapter();
                        if (adapter instanceof BundlesAdapter) {
                            safeListAdapter = (BundlesAdapter) adapter;
                        } else {
                            safeListAdapter = null;
                        }
                        // On first delivery the adapter is built with a binder that starts from
                        // the current label, or "" if none. One PurchaseHandler serves as both the
                        // binder's listener and its helper's fetcher. Later deliveries only
                        // replace the items.
                        if (safeListAdapter == null) {
                            BundlesViewModel bundlesViewModel = paymentOptionsDialog.viewModel;
                            if (bundlesViewModel != null) {
                                String label = bundlesViewModel.labelLiveData.getValue();
                                if (label == null) {
                                    label = "";
                                }
                                BundleButtonBinder bundleButtonBinder = new BundleButtonBinder(label);
                                PurchaseHandler purchaseHandler = new PurchaseHandler(paymentOptionsDialog);
                                bundleButtonBinder.listener = purchaseHandler;
                                bundleButtonBinder.helper.fetcher = purchaseHandler;
                                SafeListAdapter bundlesAdapter = new BundlesAdapter(bundleButtonBinder);
                                bundlesAdapter.setItems(items);
                                recyclerView.setAdapter(bundlesAdapter);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                throw null;
                            }
                        } else {
                            safeListAdapter.setItems(items);
                        }
                    }
                    LoadingStatusView loadingStatusView = paymentOptionsDialog.loadingStatusView;
                    if (loadingStatusView != null) {
                        // The whole Result is bound to the status view, with bundle_empty_result
                        // as its empty-state text.
                        LoadingStatusBinder.bind(result, loadingStatusView, null, paymentOptionsDialog.getString(R.string.bundle_empty_result));
                        return;
                    }
                    return;
                }
                return;
            }
            case 2: {
                Boolean bool = (Boolean) obj;
                Intrinsics.checkNotNullParameter(paymentOptionsDialog, "this$0");
                TextView textView = paymentOptionsDialog.signInView;
                if (textView != null) {
                    // 4 is View.INVISIBLE and 0 View.VISIBLE, so the link keeps its space and is
                    // hidden only while loading is exactly TRUE; null or false shows it.
                    textView.setVisibility(bool != null && Intrinsics.areEqual(bool, Boolean.TRUE) ? 4 : 0);
                    return;
                }
                return;
            }
            default:
                NavigationEvent navigationEvent = (NavigationEvent) obj;
                Intrinsics.checkNotNullParameter(paymentOptionsDialog, "this$0");
                // Event types not tested in this chain are ignored; Finish passes its own result
                // code to finish.
                if (navigationEvent instanceof NavigationEvent.Finish) {
                    paymentOptionsDialog.finish(((NavigationEvent.Finish) navigationEvent).code, null);
                } else if (navigationEvent instanceof NavigationEvent.OpenPaymentConfirmation) {
                    IssueUtilsKt.openBundleScreen((NavigationEvent.OpenPaymentConfirmation) navigationEvent, paymentOptionsDialog.getDialogRouter());
                } else if (navigationEvent instanceof NavigationEvent.OpenScreen) {
                    NavigationEvent.OpenScreen openScreen = (NavigationEvent.OpenScreen) navigationEvent;
                    // Only RegisterAccount, AuthorizeAccount and Confirmation are handled, each
                    // with a different navigator push taking the event's args and request code;
                    // the dialog router must exist or checkNotNull throws, and other screens are
                    // ignored.
                    switch (openScreen.screen) {
                        case RegisterAccount: {
                            BaseNavigator pageCache = AppComponent4.getInstance().getPageCache();
                            Router dialogRouter = paymentOptionsDialog.getDialogRouter();
                            Intrinsics.checkNotNull(dialogRouter);
                            pageCache.pushControllerNoCheck(dialogRouter, openScreen.args, openScreen.requestCode);
                            break;
                        }
                        case AuthorizeAccount: {
                            BaseNavigator pageCache = AppComponent4.getInstance().getPageCache();
                            Router dialogRouter = paymentOptionsDialog.getDialogRouter();
                            Intrinsics.checkNotNull(dialogRouter);
                            // The sign-in click in ButtonClickListener arrives here with request
                            // code 2002, which onActivityResult later matches.
                            pageCache.pushWithBundle(dialogRouter, openScreen.args, openScreen.requestCode);
                            break;
                        }
                        case Confirmation: {
                            BaseNavigator pageCache = AppComponent4.getInstance().getPageCache();
                            Router dialogRouter = paymentOptionsDialog.getDialogRouter();
                            Intrinsics.checkNotNull(dialogRouter);
                            pageCache.pushOptionalController(dialogRouter, openScreen.args, openScreen.requestCode);
                            break;
                        }
                        default:
                            break;
                    }
                } else if (navigationEvent instanceof NavigationEvent.OpenAvailableNewspaper) {
                    // Opening or downloading an issue needs the host to be an IdleTimeoutActivity;
                    // otherwise the event is dropped.
                    IdleTimeoutActivity activityAsBase = paymentOptionsDialog.getActivity() instanceof IdleTimeoutActivity ? (IdleTimeoutActivity) paymentOptionsDialog.getActivity() : null;
                    if (activityAsBase != null) {
                        IssueUtilsKt.showSavedIssue((NavigationEvent.OpenAvailableNewspaper) navigationEvent, activityAsBase);
                    }
                } else if (navigationEvent instanceof NavigationEvent.DownloadAvailableNewspaper) {
                    IdleTimeoutActivity activityAsBase = paymentOptionsDialog.getActivity() instanceof IdleTimeoutActivity ? (IdleTimeoutActivity) paymentOptionsDialog.getActivity() : null;
                    if (activityAsBase != null) {
                        IssueUtilsKt.showIssue((NavigationEvent.DownloadAvailableNewspaper) navigationEvent, activityAsBase);
                    }
                } else if (navigationEvent instanceof NavigationEvent.StartOrder) {
                    NavigationEvent.StartOrder startOrder = (NavigationEvent.StartOrder) navigationEvent;
                    IdleTimeoutActivity activityAsBase = paymentOptionsDialog.getActivity() instanceof IdleTimeoutActivity ? (IdleTimeoutActivity) paymentOptionsDialog.getActivity() : null;
                    if (activityAsBase != null) {
                        if (paymentOptionsDialog.progressDialog == null) {
                            paymentOptionsDialog.progressDialog = AppComponent4.getInstance().createScreenComponent(activityAsBase);
                        }
                        IssueOpener issueOpener = paymentOptionsDialog.progressDialog;
                        Intrinsics.checkNotNull(issueOpener);
                        // Each order replaces the shared opener's pendingListener with an
                        // EventDispatcher for this order before binding, so only the latest order
                        // is dispatched.
                        issueOpener.pendingListener = new EventDispatcher(startOrder, paymentOptionsDialog);
                        IssueUtilsKt.bindCollectionItem(startOrder, issueOpener);
                    }
                } else if (navigationEvent instanceof NavigationEvent.SelectService) {
                    NavigationEvent.SelectService selectService = (NavigationEvent.SelectService) navigationEvent;
                    // Alerts are not shown while the dialog is finishing.
                    if (!paymentOptionsDialog.isFinishing()) {
                        Activity activity = paymentOptionsDialog.getActivity();
                        Intrinsics.checkNotNull(activity);
                        List<Service> allServices = selectService.allServices;
                        ServiceCallback serviceCallback = new ServiceCallback(selectService);
                        Intrinsics.checkNotNullParameter(allServices, "allServices");
                        // Names are filled in list order, so a picked index lines up with
                        // allServices, which DialogClickListener also receives; an empty list
                        // gives a picker with no items.
                        String[] serviceNames = new String[allServices.size()];
                        int index = 0;
                        for (Service service : allServices) {
                            serviceNames[index] = service.getDisplayName();
                            index++;
                        }
                        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity, R.style.Theme_Reader_Info_Dialog_Alert);
                        AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
                        builder.setTitle(R.string.authorization_select_service).setItems(serviceNames, new DialogClickListener(serviceCallback, allServices));
                        builder.create().show();
                    }
                } else if (navigationEvent instanceof NavigationEvent.ShowNetworkError) {
                    NavigationEvent.ShowNetworkError showNetworkError = (NavigationEvent.ShowNetworkError) navigationEvent;
                    if (!paymentOptionsDialog.isFinishing()) {
                        Activity activity = paymentOptionsDialog.getActivity();
                        Intrinsics.checkNotNull(activity);
                        // Retry wraps a RefreshAction built from this error event and Cancel wraps
                        // a FinishAction for the dialog, each through its own
                        // DialogButtonListener.
                        new AlertDialog.Builder(activity).setTitle(R.string.error_dialog_title).setMessage(R.string.error_contacting_server).setPositiveButton(R.string.btn_retry, new DialogButtonListener(new RefreshAction(paymentOptionsDialog, showNetworkError), 0)).setNegativeButton(R.string.btn_cancel, new DialogButtonListener(new FinishAction(paymentOptionsDialog), 1)).show();
                    }
                }
                return;
        }
    }
}
