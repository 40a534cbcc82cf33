/*
 * Controller for the bundle payment options dialog. onCreateView inflates the layout and gets a
 * PaymentViewModel and a BundlesViewModel from the injected factory. It links the two on first
 * use, then subscribes observers for the label, the bundle list, sign-in visibility, payment state
 * and navigation. The listener classes in this package get this dialog and read or write its
 * public fields, so those fields are state they share. onActivityResult handles results of the
 * payment (2000) and authorization (2002) screens through the purchase manager, and onDestroyView
 * clears the view references that observers null-check.
 */
package app.payment.ui;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import bus.EventBus;
import catalog.BundlesTask;
import app.catalog3.BundlesViewModel;
import app.catalog3.RetryStateReducer;
import app.catalog3.ServiceEventConsumer;
import app.controller.BaseController;
import app.controller.PointListener;
import app.di.AppComponent4;
import app.ixnotor.DispatchObserver;
import io.reactivex.disposables.CompositeDisposable;
import app.events2.CatalogListHolder;
import app.events2.CatalogListResult;
import app.events2.ServicePair;
import app.injection.ApplicationComponent;
import app.injection.ComponentHolder;
import app.injection.AppInjector;
import app.mapping.LiveDataUtils;
import app.dispatch.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.livedata.merge.MergeObserver;
import orders.BundleEventFilter;
import app.issue.IssueOpener;
import app.account.navigation.NavigationEvent;
import app.account.navigation.PaymentViewModel;
import app.account.navigation.ServiceSelectionHandler;
import io.reactivex.Single;
import io.reactivex.Scheduler;
import relay.NavigationRelay;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.single.SingleFromCallable;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import java.util.ArrayList;
import java.util.List;

public final class PaymentOptionsDialog extends BaseController implements PointListener {
    /**
     * Null after onDestroyView; ViewModelObserver installs or updates its BundlesAdapter here.
     */
    public RecyclerView recyclerView;
    /**
     * Hidden by ViewModelObserver while the bundles view model reports loading.
     */
    public TextView signInView;
    /**
     * Assigned in onCreateView; readers throw UninitializedPropertyAccessException if it is still
     * null.
     */
    public BundlesViewModel viewModel;
    public PaymentViewModel paymentViewModel;
    public LoadingStatusView loadingStatusView;
    /**
     * Filled from the application component in onCreateView; stays null when no component holder
     * is set, and onCreateView then throws.
     */
    public ViewModelProvider.Factory viewModelProvider;
    /**
     * Created on the first StartOrder event handled while the host is an IdleTimeoutActivity, then
     * reused for later orders.
     */
    public IssueOpener progressDialog;

    public PaymentOptionsDialog(Bundle bundle) {
        super(bundle);
    }

    @Override
    public void onPointChanged(int mode, Point point) {
        // Writes the size into the out parameter: width from the dialog_width dimension and height
        // -2; the mode argument is ignored, and the point is left untouched while there is no
        // view.
        Intrinsics.checkNotNullParameter(point, "outSize");
        View view = getView();
        if (view != null) {
            point.x = view.getResources().getDimensionPixelOffset(R.dimen.dialog_width);
            point.y = -2;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The superclass sees the result first; the handling below needs both the view model and
        // its purchase manager, otherwise the result is only passed up.
        super.onActivityResult(requestCode, resultCode, intent);
        BundlesViewModel bundlesViewModel = this.viewModel;
        if (bundlesViewModel != null) {
            Service service = null;
            if (bundlesViewModel != null) {
                PaymentViewModel purchaseManager = bundlesViewModel.purchaseManager;
                if (purchaseManager != null) {
                    Logger.log("Payment", "onActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + (intent == null ? null : intent.getExtras()));
                    // -1 is Activity.RESULT_OK; a successful payment result (request 2000) shows
                    // the confirmation.
                    if (requestCode == 2000 && resultCode == -1) {
                        purchaseManager.showConfirmation();
                    } else if (requestCode == 2002 && resultCode == -1) {
                        if (intent != null) {
                            service = (Service) intent.getParcelableExtra("extra_created_service");
                        }
                        // A service created by the authorization screen is stored on the issues
                        // response before the refresh. Without one, the known services decide:
                        // exactly one is refreshed directly. Zero or several post a SelectService
                        // event, which ViewModelObserver turns into a picker.
                        if (service != null) {
                            purchaseManager.getIssuesResponse().service = service;
                            purchaseManager.refreshService(service);
                        } else {
                            List<Service> allServices = AppComponent4.getInstance().getHistoryManager().getAllServices();
                            if (allServices.size() == 1) {
                                purchaseManager.refreshService(allServices.get(0));
                            } else {
                                purchaseManager.navigationEvents.postValue(new NavigationEvent.SelectService(allServices, new ServiceSelectionHandler(purchaseManager)));
                            }
                        }
                    }
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        AppInjector componentBase = null;
        ComponentHolder applicationComponentHolder = ComponentHolder.instance;
        // The factory comes from the application component only when the holder is set; the cast
        // expects that component to be an ApplicationComponent.
        if (applicationComponentHolder != null) {
            componentBase = applicationComponentHolder.component;
        }
        if (componentBase != null) {
            this.viewModelProvider = ((ApplicationComponent) componentBase).viewModelFactoryHolder.get();
        }
        View inflate = layoutInflater.inflate(R.layout.bundles_payment_options, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        this.signInView = (TextView) inflate.findViewById(R.id.oem_bundles_payment_options_sign_in);
        this.loadingStatusView = (LoadingStatusView) inflate.findViewById(R.id.oem_bundles_payment_options_loading_status_view);
        RecyclerView optionsList = (RecyclerView) inflate.findViewById(R.id.oem_bundles_payment_options_list);
        // The list gets a LinearLayoutManager, vertical by default; if the view is absent the
        // field stays null.
        if (optionsList != null) {
            optionsList.setLayoutManager(new LinearLayoutManager(inflate.getContext()));
        } else {
            optionsList = null;
        }
        this.recyclerView = optionsList;
        // Action codes 0, 1 and 2 select close, sign-in and cache reset in ButtonClickListener.
        inflate.findViewById(R.id.oem_bundles_payment_options_close).setOnClickListener(new ButtonClickListener(this, 0));
        TextView textView = this.signInView;
        if (textView != null) {
            textView.setOnClickListener(new ButtonClickListener(this, 1));
        }
        LoadingStatusView statusView = this.loadingStatusView;
        if (statusView != null) {
            View button = statusView.getButton();
            if (button != null) {
                button.setOnClickListener(new ButtonClickListener(this, 2));
            }
        }
        ViewModelProvider.Factory factory = this.viewModelProvider;
        if (factory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModelProvider");
            throw null;
        }
        // Both view models come from this controller's ViewModelStore, so recreating the view
        // returns the same instances; that is why the wiring further down is guarded.
        PaymentViewModel createdPaymentViewModel = new ViewModelProvider(getViewModelStore(), factory).get(PaymentViewModel.class);
        this.paymentViewModel = createdPaymentViewModel;
        Bundle args = getArgs();
        Intrinsics.checkNotNullExpressionValue(args, "args");
        createdPaymentViewModel.initialize(args, false, true, true, false);
        // The payment options come from the controller arguments. They hold the issues response,
        // an optional cid list copied into a Kotlin List, and two flags that read false when
        // absent.
        GetIssuesResponse getIssuesResponse = (GetIssuesResponse) getArgs().getParcelable("get_issues_result");
        ArrayList<String> stringArrayList = getArgs().getStringArrayList("cids");
        List cids = stringArrayList == null ? null : CollectionsKt.toList(stringArrayList);
        BundlesViewModel.BundlePaymentOptions bundlePaymentOptions = new BundlesViewModel.BundlePaymentOptions(getIssuesResponse, cids, getArgs().getBoolean("not_allow_buying_single_issue", false), getArgs().getBoolean("show_single_issue_as_latest"));
        ViewModelProvider.Factory bundlesFactory = this.viewModelProvider;
        if (bundlesFactory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModelProvider");
            throw null;
        }
        BundlesViewModel bundlesViewModel = new ViewModelProvider(getViewModelStore(), bundlesFactory).get(BundlesViewModel.class);
        this.viewModel = bundlesViewModel;
        PaymentViewModel currentPaymentViewModel = this.paymentViewModel;
        if (currentPaymentViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paymentViewModel");
            throw null;
        }
        Intrinsics.checkNotNullParameter(bundlePaymentOptions, "bundlePaymentOptions");
        Intrinsics.checkNotNullParameter(currentPaymentViewModel, "paymentViewModel");
        // The bundles view model is set up only once, on its first use
        if (bundlesViewModel.paymentOptions == null) {
            // Once paymentOptions is non-null, later view creations skip this block, so each
            // subscription below is added once per view model.
            bundlesViewModel.paymentOptions = bundlePaymentOptions;
            bundlesViewModel.purchaseManager = currentPaymentViewModel;
            // Navigation events posted on the payment view model are fed into the bundles view
            // model's stream, which ViewModelObserver kind 3 observes.
            bundlesViewModel.navigationEvents.addSource(currentPaymentViewModel.navigationEvents, new NavigationRelay(bundlesViewModel));
            // The list starts in a loading state with an empty label until the load delivers.
            LiveDataUtils.postLoading(bundlesViewModel.itemsLiveData);
            bundlesViewModel.labelLiveData.setValue("");
            // Every subscription is added to the view model's disposables, so they are tied to the
            // view model and not to this view.
            CompositeDisposable disposables = bundlesViewModel.disposables;
            BundlesTask loadTask = new BundlesTask(bundlesViewModel, 1);
            Single loadSource = new SingleFromCallable(loadTask);
            Scheduler ioScheduler = Schedulers.io();
            // The load runs as a callable on the io scheduler and delivers on the main thread;
            // BundlesTask serves as the callable with mode 1 and as the subscriber with mode 0.
            disposables.add(loadSource.subscribeOn(ioScheduler).observeOn(AndroidSchedulers.mainThread()).subscribe(new BundlesTask(bundlesViewModel, 0)));
            bundlesViewModel.disposables.add(EventBus.INSTANCE.listen(CatalogListHolder.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new ServiceEventConsumer(bundlesViewModel, 0)));
            bundlesViewModel.disposables.add(EventBus.INSTANCE.listen(CatalogListResult.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new ServiceEventConsumer(bundlesViewModel, 1)));
            // ServicePair events pass a BundleEventFilter built from these payment options; unlike
            // the two listeners above, this chain also subscribes on io.
            bundlesViewModel.disposables.add(EventBus.INSTANCE.listen(ServicePair.class).filter(new BundleEventFilter(bundlePaymentOptions)).subscribeOn(ioScheduler).observeOn(AndroidSchedulers.mainThread()).subscribe(new ServiceEventConsumer(bundlesViewModel, 2)));
        }
        BundlesViewModel labelViewModel = this.viewModel;
        if (labelViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // Kind 0 passes the label to the adapter's button binder.
        labelViewModel.labelLiveData.observe(getViewLifecycleOwner(), new ViewModelObserver(this, 0));
        BundlesViewModel itemsViewModel = this.viewModel;
        if (itemsViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        LiveData itemsLiveData = itemsViewModel.itemsLiveData;
        PaymentViewModel purchaseManager = itemsViewModel.purchaseManager;
        // purchaseManager was set by the first-use block, so it is non-null here.
        Intrinsics.checkNotNull(purchaseManager);
        LiveData loadingState = purchaseManager.loadingState;
        RetryStateReducer merger = RetryStateReducer.instance;
        Intrinsics.checkNotNullParameter(itemsLiveData, "<this>");
        Intrinsics.checkNotNullParameter(loadingState, "liveData");
        Intrinsics.checkNotNullParameter(merger, "merger");
        // Combines the bundle list with the payment loading state
        MediatorLiveData merged = new MediatorLiveData<>();
        // Each source's MergeObserver is given the other LiveData and its own index 0 or 1, and
        // the merged value feeds ViewModelObserver kind 1, which renders the list and status.
        merged.addSource(itemsLiveData, new MergeObserver(merged, merger, loadingState, 0));
        merged.addSource(loadingState, new MergeObserver(merged, merger, itemsLiveData, 1));
        merged.observe(getViewLifecycleOwner(), new ViewModelObserver(this, 1));
        BundlesViewModel loadingViewModel = this.viewModel;
        if (loadingViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // Kind 2 toggles the sign-in link from the loading flag.
        loadingViewModel.isLoadingLiveData.observe(getViewLifecycleOwner(), new ViewModelObserver(this, 2));
        // A new holder is made per view creation and passed to DispatchObserver together with this
        // dialog.
        Ref.ObjectRef lastState = new Ref.ObjectRef();
        PaymentViewModel stateViewModel = this.paymentViewModel;
        if (stateViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paymentViewModel");
            throw null;
        }
        stateViewModel.paymentStateData.observe(getViewLifecycleOwner(), new DispatchObserver(lastState, this));
        BundlesViewModel eventsViewModel = this.viewModel;
        if (eventsViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // Kind 3 handles navigation events, including those relayed from the payment view model.
        eventsViewModel.navigationEvents.observe(getViewLifecycleOwner(), new ViewModelObserver(this, 3));
        return inflate;
    }

    @Override
    public void onDestroyView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onDestroyView(view);
        // Clearing these references lets observers that fire after the view is gone find null and
        // skip their view work.
        this.recyclerView = null;
        this.loadingStatusView = null;
    }
}
