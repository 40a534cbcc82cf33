/*
 * Conductor screen for ordering one issue of a publication, identified by a cid and an issue date
 * taken from its arguments or from saved state. onCreateView builds a NewspaperItemViewModel,
 * fills its order request and newspaper from the current service, starts the catalog-flag and
 * thumbnail requests, and binds each view-model subject to a view through consumers on the main
 * thread. onAttach and onActivityResumed put a new DownloadRefreshCallback into the view model's
 * cache, releasing the previous one. onActivityPaused and onDestroy call setSubscription(null) on
 * that cache.
 */
package app.more;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.bdfm.bdmag.android.R;
import com.google.android.material.button.MaterialButton;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView;
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress;
import com.evsanor.pressreader.android.view.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import app.authorization.ActionRunnable;
import app.injection.ComponentHolder;
import app.injection.AppInjector;
import app.injection.ApplicationComponent;
import app.controller.BaseController;
import app.dispatch6.CursorMapper;
import api.SubscriptionRequests;
import api.ImageUrlProvider;
import app.di.AppComponent4;
import app.dispatch.EventDispatcher;
import app.dispatch.Logger;
import app.catalog.filter.CatalogLoader;
import app.gallery.IdleTimeoutActivity;
import app.issue.CallbackRouter;
import app.issue.LibraryEventHub;
import app.gift.campaign.CampaignClickListener;
import app.common.IssueOrderHelper;
import app.resources.ScreenUtils;
import services.ServiceHolder;
import app.subscription.SubscriptionManager;
import app.ui.dispatch2.ClickDispatcher;
import app.ui.events.ClickRouter;
import consumers.ViewConsumer;
import mylibrary.DownloadRefreshCallback;
import mylibrary.NewspaperItemViewModel;

public final class OemOrderViewController extends BaseController {
    /**
     * Bundle keys under which onSaveInstanceState stores the cid and the issue date's epoch
     * milliseconds.
     */
    public final String stateCidKey = "StateCidKey";
    public final String stateIssueDateKey = "StateIssueDateKey";
    public boolean loaded;
    /** True only while the subscribe switch is set from the view model, so its listener ignores that change. */
    public boolean updatingSwitch;

    /**
     * Set in onCreateView only when ComponentHolder has a component. The lifecycle methods below
     * dereference it without a null check, so they assume onCreateView has already created it.
     */
    public NewspaperItemViewModel viewModel;
    @NonNull
    public final NewspaperItemViewModel getViewModel() {
        return viewModel;
    }

    public String cid;
    /**
     * Parsed from the constructor's date argument. It stays null if that argument is missing or
     * malformed.
     */
    public Date issueDate;

    @SuppressWarnings("unused")
    public OemOrderViewController(Bundle args) {
        super(args);
        // Both values come from the Bundle given to the constructor, and a missing key gives null.
        this.cid = getArgs().getString("new_order_cid", null);
        String date = getArgs().getString("new_order_date", null);
        try {
            String messagePattern = "yyyyMMdd";
            // Locale.US keeps digit parsing independent of the device locale. No time zone is set,
            // so the result is midnight in the default zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat(messagePattern, Locale.US);
            this.issueDate = dateFormat.parse(date);
        } catch (Exception e) {
            // A parse failure, including the exception thrown for a null string, is only logged
            // and leaves issueDate null.
            Logger.error("OemOrderViewController", e);
        }
    }

    /**
     * Runs the same steps as onAttach. The cache's existing hub is released and replaced by a
     * fresh DownloadRefreshCallback, and then the download state, the data-changed mark and the
     * group are refreshed in that order.
     */
    @Override public void onActivityResumed(@NonNull Activity activity) {
        super.onActivityResumed(activity);
        NewspaperItemViewModel vm = getViewModel();
        IdleTimeoutActivity baseActivity = Objects.requireNonNull(getActivityAsBase());
        CatalogLoader holder = vm.cache;
        DownloadRefreshCallback callback = new DownloadRefreshCallback(vm, baseActivity);
        LibraryEventHub previous = (LibraryEventHub) holder.mCategoriesOrSubscription;
        // An existing hub is released before its slot is overwritten, so the old one is not
        // dropped without a release call.
        if (previous != null && previous != callback) {
            previous.release();
        }
        holder.mCategoriesOrSubscription = callback;
        vm.updateDownloadState();
        vm.markDataChanged();
        vm.refreshGroup();
    }

    @NonNull @Override public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedViewState) {
        ComponentHolder componentBase = ComponentHolder.instance;
        AppInjector viewComponent;
        // With no ComponentHolder instance, or no component in it, viewModel keeps its previous
        // value, which is null on first creation.
        if (componentBase == null) {
            viewComponent = null;
        } else {
            viewComponent = componentBase.component;
        }
        if (viewComponent != null) {
            ApplicationComponent component = (ApplicationComponent) viewComponent;
            viewModel = new NewspaperItemViewModel(component.preferenceProvider.get());
        }
        View view = inflater.inflate(R.layout.oem_order_view, container, false);
        view.setOnClickListener(CampaignClickListener.EMPTY_CLICK);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        Drawable backIcon = androidx.appcompat.content.res.AppCompatResources.getDrawable(toolbar.getContext(), R.drawable.ic_arrow_back_black_24dp);
        TypedValue typedValue = new TypedValue();
        // Tints the back arrow with the theme's colorTintPrimary. If the drawable does not load,
        // the toolbar is given a null icon.
        toolbar.getContext().getTheme().resolveAttribute(R.attr.colorTintPrimary, typedValue, true);
        if (backIcon != null) {
            backIcon.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP);
        }
        toolbar.setNavigationIcon(backIcon);
        toolbar.setNavigationOnClickListener(new ClickRouter(this));
        Point screenSize = ScreenUtils.getScreenSize(view.getContext());
        final NewspaperItemViewModel vm = getViewModel();
        io.reactivex.disposables.CompositeDisposable disposable = getSubscription();
        int maxWidth = screenSize.x / 2;
        int maxHeight = screenSize.y - ScreenUtils.dpToPx(200);
        // Loading stays true while the order state below is filled in, and is set false right
        // after refreshOrder.
        vm.setLoading(true);
        // The newspaper is looked up by cid alone with a null first argument. The lines below
        // assume a non-null result and overwrite its issue date with the ordered one.
        CatalogItem newspaper = AppComponent4.getInstance().getNewspaperProvider().getNewspaper(null, cid);
        vm.newspaper = newspaper;
        vm.getNewspaper().issueDate = issueDate;
        vm.orderRequest = new IssueOrderHelper.OrderState();
        vm.getOrderRequest().cid = cid;
        // IssueDateInfo is built after the newspaper's issueDate was set, so it carries the
        // ordered date.
        vm.getOrderRequest().issueDate = new IssueDateInfo(vm.getNewspaper());
        vm.getOrderRequest().service = ServiceHolder.getCurrentService();
        // The calendar is keyed by the order's service and starts from the ordered issue's date.
        vm.getNewspaper().service = vm.getOrderRequest().service;
        vm.getNewspaper().calendarInfo = new CatalogItem.CalendarInfo(new java.util.ArrayList<>(java.util.Collections.singletonList(vm.getOrderRequest().issueDate)));
        // Uses the service's syncState when present and calls fetchSubscriptionStatus only when it
        // is null.
        if (vm.getOrderRequest().service.syncState == null) {
            vm.getOrderRequest().localization = SubscriptionRequests.fetchSubscriptionStatus(vm.getOrderRequest().service);
        } else {
            vm.getOrderRequest().localization = vm.getOrderRequest().service.syncState;
        }
        // The order starts checked when a subscription for this cid already exists on the service.
        vm.getOrderRequest().checked = SubscriptionManager.findSubscription(vm.getOrderRequest().cid, vm.getOrderRequest().service) != null;
        Service service = vm.getOrderRequest().service;
        io.reactivex.disposables.CompositeDisposable viewModelDisposables = vm.disposables;
        io.reactivex.Single accountInfoSingle = SubscriptionRequests.fetchCatalogFlag(service).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        EventDispatcher accountInfoConsumer = new EventDispatcher(service, vm);
        io.reactivex.functions.Consumer onError = io.reactivex.internal.functions.Functions.emptyConsumer();
        // EventDispatcher gets the catalog-flag result on the main thread and the empty consumer
        // swallows errors. This observer goes into the view model's disposables, not the
        // controller's.
        io.reactivex.internal.observers.ConsumerSingleObserver accountInfoObserver = new io.reactivex.internal.observers.ConsumerSingleObserver<>(accountInfoConsumer, onError);
        accountInfoSingle.subscribe(accountInfoObserver);
        viewModelDisposables.add(accountInfoObserver);
        CatalogItem loadedNewspaper = vm.getNewspaper();
        // scale the thumbnail to fit half the screen width and the screen height minus 200dp
        float scale = Math.max((float) loadedNewspaper.height / maxHeight, (float) loadedNewspaper.width / maxWidth);
        vm.thumbnailWidth = (int) (loadedNewspaper.width / scale);
        vm.thumbnailHeight = (int) (loadedNewspaper.height / scale);
        CatalogItem radioNewspaper = vm.getNewspaper();
        // Pushes whether radio is supported onto listenState, which is bound to the toolbar_listen
        // view further down.
        vm.listenState.onNext(radioNewspaper.isRadioSupported());
        vm.refreshOrder();
        vm.setLoading(false);
        // The calendar is shown unless the app configuration's order settings hide it.
        vm.calendarState.onNext(!AppComponent4.getInstance().getAppConfiguration().orderSettings.hideCalendar);
        vm.refreshGroup();
        vm.updateDownloadState();
        io.reactivex.Single accountSingle = ImageUrlProvider.getThumbnailUrl(service);
        CallbackRouter accountMapper = new CallbackRouter(vm);
        // The thumbnail URL lookup runs on io, with CallbackRouter applied to the success value.
        // ActionRunnable then runs on the main thread. No error consumer is given, so a failure
        // goes to RxJavaPlugins.onError.
        io.reactivex.Single flatMapped = new io.reactivex.internal.operators.single.SingleDoOnSuccess<>(accountSingle, accountMapper);
        disposable.add(new io.reactivex.internal.operators.completable.CompletableFromSingle<>(flatMapped).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ActionRunnable(vm, this, view)));

        // Shared no-op callbacks let each binding below react only to onNext, and onError is the
        // same empty consumer as above.
        io.reactivex.functions.Action onComplete = io.reactivex.internal.functions.Functions.EMPTY_ACTION;
        io.reactivex.functions.Consumer<Object> onSubscribe = io.reactivex.internal.functions.Functions.emptyConsumer();
        // Each binding observes a view-model subject on the main thread and is added to the
        // controller's CompositeDisposable. FeedEventConsumer kinds 0, 1 and 2 take service
        // failures, loading state and errors.
        disposable.add(vm.serviceFailures.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new FeedEventConsumer(this, 0), onError, onComplete, onSubscribe));

        View shareView = view.findViewById(R.id.toolbar_listen);
        disposable.add(vm.listenState.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ViewConsumer(shareView, 2), onError, onComplete, onSubscribe));
        shareView.setOnClickListener(new ClickDispatcher(this, vm));

        SwitchCompat subscribeToggle = view.findViewById(R.id.order_cb_subscribe);
        disposable.add(vm.subscribeState.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new EventDispatcher(this, subscribeToggle), onError, onComplete, onSubscribe));
        subscribeToggle.setOnCheckedChangeListener(new CheckedChangeListener(this, vm));

        CalendarView calendarView = view.findViewById(R.id.calendar_view);
        disposable.add(vm.calendarState.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CursorMapper(vm, calendarView, this), onError, onComplete, onSubscribe));

        disposable.add(vm.loadingState.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new FeedEventConsumer(this, 1), onError, onComplete, onSubscribe));

        View btnView = view.findViewById(R.id.order_btn_ok);
        MaterialButton btnBuy = (MaterialButton) btnView;
        disposable.add(vm.buttonState.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CallbackRouter(btnBuy), onError, onComplete, onSubscribe));
        // ClickHandler kind 1 serves the buy button and kind 0 the download progress view, and
        // both work on the view model.
        btnBuy.setOnClickListener(new ClickHandler(vm, 1));

        // Three streams drive the same progress view through ProgressConsumer kinds 0 to 2: group
        // item, downloading and download state.
        NewspaperDownloadProgress progressView = view.findViewById(R.id.order_download_progress);
        disposable.add(vm.groupItemState.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ProgressConsumer(progressView, 0), onError, onComplete, onSubscribe));
        disposable.add(vm.downloadingState.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ProgressConsumer(progressView, 1), onError, onComplete, onSubscribe));
        disposable.add(vm.downloadState.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ProgressConsumer(progressView, 2), onError, onComplete, onSubscribe));
        progressView.setOnClickListener(new ClickHandler(vm, 0));

        disposable.add(vm.errorSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new FeedEventConsumer(this, 2), onError, onComplete, onSubscribe));

        disposable.add(vm.dateSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new EventDispatcher(this, vm), onError, onComplete, onSubscribe));

        OrderThumbnailView orderThumbnailView = view.findViewById(R.id.thumbnailView);
        orderThumbnailView.refresh();

        return view;
    }

    @Override public void onActivityPaused(@NonNull Activity activity) {
        super.onActivityPaused(activity);
        NewspaperItemViewModel vm = getViewModel();
        // Calls setSubscription(null) on the cache while paused, and onActivityResumed installs a
        // fresh callback. onDestroy makes the same call.
        vm.cache.setSubscription(null);
    }

    @Override public void onAttach(@NonNull View view) {
        super.onAttach(view);
        NewspaperItemViewModel vm = getViewModel();
        // If getActivityAsBase returns null, requireNonNull makes onAttach fail at once with
        // NullPointerException.
        IdleTimeoutActivity baseActivity = Objects.requireNonNull(getActivityAsBase());
        CatalogLoader holder = vm.cache;
        DownloadRefreshCallback callback = new DownloadRefreshCallback(vm, baseActivity);
        LibraryEventHub previous = (LibraryEventHub) holder.mCategoriesOrSubscription;
        if (previous != null && previous != callback) {
            previous.release();
        }
        holder.mCategoriesOrSubscription = callback;
        vm.updateDownloadState();
        vm.markDataChanged();
        vm.refreshGroup();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        NewspaperItemViewModel vm = getViewModel();
        vm.cache.setSubscription(null);
    }

    @Override public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing cid is restored as an empty string, whereas the constructor would give null.
        this.cid = savedInstanceState.getString(stateCidKey, "");
        // A missing date key, saved for a null date, leaves issueDate null.
        if (savedInstanceState.containsKey(stateIssueDateKey)) {
            this.issueDate = new Date(savedInstanceState.getLong(stateIssueDateKey));
        }
    }

    @Override public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(stateCidKey, cid);
        // A failed parse in the constructor leaves issueDate null; then no date is saved.
        if (issueDate != null) {
            // Stored as epoch milliseconds, so restoring rebuilds an equal Date.
            outState.putLong(stateIssueDateKey, issueDate.getTime());
        }
    }
}
