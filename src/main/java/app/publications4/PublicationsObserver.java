/*
 * Routes LiveData updates for the publications hub screen to one of seven handlers, chosen by the
 * kind fixed at construction. Each handler works on the views or the publicationsViewModel of the
 * owning PublicationsHubViewController. Kinds 0 to 5 handle section results, toolbar filters,
 * scroll-to-top requests, refresh state, an onboarding banner and location permission. Any other
 * kind handles a service whose payment details need updating. The scroll and payment handlers
 * write a reset value back into the view model after acting. Handlers that read
 * publicationsViewModel throw if the controller has not set it yet.
 */
package app.publications4;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.google.android.material.appbar.AppBarLayout;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import java.util.List;

import app.publications2.FilterController;
import app.billing3.DialogClickListener;
import kotlin.collections.EmptyList;
import app.common.Result;
import app.controller.BaseController;
import app.controller.ControllerDialog;
import app.di.AppComponent4;
import app.gallery.DialogActionListener;
import app.dispatch.Logger;
import app.navigation.BaseNavigator;
import kotlin.jvm.internal.Intrinsics;
import app.catalog.mapping.LoadingStatusBinder;
import app.search.FilterDataSource;
import app.search.PublicationsHubViewModel;

public final class PublicationsObserver implements Observer {
    /**
     * Chooses the branch in onChanged: values 0 to 5 pick a named handler, and every other value
     * falls to the payment-dialog branch.
     */
    public final int kind;
    public final PublicationsHubViewController owner;

    /**
     * The switch has only a default branch, so every kind stores the same owner and no kind is
     * rejected here.
     */
    public PublicationsObserver(PublicationsHubViewController owner, int kind) {
        this.kind = kind;
        switch (kind) {
            default:
                this.owner = owner;
                break;
        }
    }

    @Override
    public final void onChanged(Object obj) {
        // kind selects which of the controller's live values this observer handles
        int currentKind = kind;
        // Stays null unless the sections branch finds that the list's current adapter is a
        // FilterController.
        FilterController filterDropDownAdapter = null;
        switch (currentKind) {
            case 0:
                PublicationsHubViewController sectionsOwner = owner;
                // A null result skips the rebuild below but still reaches the clearing step,
                // because its data then counts as empty.
                Result result = (Result) obj;
                Intrinsics.checkNotNullParameter(sectionsOwner, "this$0");
                if (result != null) {
                    List list = (List) result.getData();
                    // Missing data becomes an empty list, so the adapter update below always gets
                    // a non-null list.
                    List items = EmptyList.INSTANCE;

                    if (list != null) {
                        items = list;
                    }

                    RecyclerView sectionsList = sectionsOwner.sectionsList;
                    // Without a filter controller, the update is posted to the RecyclerView's
                    // message queue through SectionsUpdater instead of running now. With a filter
                    // controller present, it is updated in place with the new items and the list's
                    // context.
                    if (sectionsList != null && sectionsOwner.filterController == null) {
                        sectionsList.post(new SectionsUpdater(sectionsList, sectionsOwner, sectionsList, items));
                    } else if (sectionsList != null) {
                        FilterController currentFilter = sectionsOwner.filterController;
                        if (currentFilter != null) {
                            Context safePublicationSections = sectionsList.getContext();
                            Intrinsics.checkNotNullExpressionValue(safePublicationSections, "safePublicationSections.context");
                            currentFilter.update(items, safePublicationSections);
                        }
                    }
                    View view = sectionsOwner.getView();
                    if (view != null) {
                        Activity activity = sectionsOwner.getActivity();
                        // The loading message comes from the activity, so a detached controller
                        // binds the status with a null message.
                        LoadingStatusBinder.bind(
                            result,
                            (LoadingStatusView) view.findViewById(R.id.publications_loading_status_view),
                            activity == null ? null : activity.getString(R.string.loading_publications));
                    }
                }
                List sectionItems;
                if (result == null) {
                    sectionItems = null;
                } else {
                    sectionItems = (List) result.getData();
                }
                // A null result, or one whose data is null or empty, ends here. It clears the
                // items of the adapter read from the RecyclerView when that adapter is a
                // FilterController.
                if (sectionItems == null || sectionItems.isEmpty()) {
                    RecyclerView sections = sectionsOwner.sectionsList;
                    RecyclerView.Adapter adapter;
                    if (sections == null) {
                        adapter = null;
                    } else {
                        adapter = sections.getAdapter();
                    }

                    if (adapter instanceof FilterController) {
                        filterDropDownAdapter = (FilterController) adapter;
                    }
                    if (filterDropDownAdapter != null) {
                        filterDropDownAdapter.items.clear();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                PublicationsHubViewController toolbarOwner = owner;
                FilterDataSource.FilterData filterData = (FilterDataSource.FilterData) obj;
                Intrinsics.checkNotNullParameter(toolbarOwner, "this$0");
                Logger.d("PublicationsHub", "bindToolbar 2");
                HubBaseController.updateToolbar$default(toolbarOwner, filterData.topLevelFilters, false, 2, null);
                return;
            case 2:
                PublicationsHubViewController scrollOwner = owner;
                Boolean visible = (Boolean) obj;
                Intrinsics.checkNotNullParameter(scrollOwner, "this$0");
                // A null value throws here, so only true or false may be delivered to this branch.
                Intrinsics.checkNotNullExpressionValue(visible, "it");
                // A true value scrolls the sections to the top, expands the app bar and then sets
                // loadingState to false. A false value does nothing.
                if (visible) {
                    RecyclerView recyclerView = scrollOwner.sectionsList;
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(0);
                    }
                    AppBarLayout appBarLayout = scrollOwner.getAppBarLayout();
                    if (appBarLayout != null) {
                        appBarLayout.setExpanded(true);
                    }

                    PublicationsHubViewModel hubViewModel = scrollOwner.publicationsViewModel;
                    if (hubViewModel == null) {
                        // An unset publicationsViewModel throws
                        // UninitializedPropertyAccessException, so the throw null after it is
                        // never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("publicationsViewModel");
                        throw null;
                    }
                    hubViewModel.loadingState.setValue(Boolean.FALSE);

                    return;
                } else {
                    return;
                }
            case 3:
                PublicationsHubViewController refreshOwner = owner;
                Boolean isRefreshing = (Boolean) obj;
                Intrinsics.checkNotNullParameter(refreshOwner, "this$0");
                // The spinner mirrors each value, and once refreshing stops the controller handles
                // its arguments again. areEqual makes a null value skip that step, but when the
                // layout exists a null throws first at the check before setRefreshing.
                SwipeRefreshLayout swipeRefreshLayout = refreshOwner.swipeRefreshLayout;
                if (swipeRefreshLayout != null) {
                    Intrinsics.checkNotNullExpressionValue(isRefreshing, "isRefreshing");
                    swipeRefreshLayout.setRefreshing(isRefreshing);
                }

                if (Intrinsics.areEqual(isRefreshing, Boolean.FALSE)) {
                    refreshOwner.handleArguments();
                    return;
                }
                return;
            case 4:
                BaseController bannerOwner = owner;
                Boolean status = (Boolean) obj;
                Intrinsics.checkNotNullParameter(bannerOwner, "this$0");

                Intrinsics.checkNotNullExpressionValue(status, "it");

                // The banner shows only when the status is true and the stored flag is set. The
                // key read here equals the concatenation written below, so the flag is cleared
                // before the dialog is pushed. The banner therefore appears at most once per set
                // flag, even when no controller is registered or the dialog router is null.
                if (status && AppComponent4.getInstance().getUserSettings().preferences
                        .getBoolean("need_show_onboarding_finished_bannerDESTINATION_SCREEN_LOCAL_STORE", false)) {

                    Context context = AppComponent4.getInstance().appContext;

                    Intrinsics.checkNotNullExpressionValue(context, "getInstance().context");
                    Intrinsics.checkNotNullParameter(context, "context");

                    Router dialogRouter = bannerOwner.getDialogRouter();

                    AppComponent4.getInstance().getUserSettings().preferences.edit()
                            .putBoolean(new StringBuilder().append("need_show_onboarding_finished_banner")
                            .append("DESTINATION_SCREEN_LOCAL_STORE").toString(), false).apply();

                    BaseNavigator navigator = AppComponent4.getInstance().getPageCache();

                    // The screen to show is looked up in the page cache's controller registry, and
                    // a missing controller or dialog router skips the push.
                    BaseController controllerTargetReferral = navigator.controllerRegistry.getController("DESTINATION_SCREEN_LOCAL_STORE");

                    if (controllerTargetReferral != null) {
                        ControllerDialog dialogFragment = new ControllerDialog(controllerTargetReferral);

                        if (dialogRouter != null) {
                            // mask 62 leaves every argument after the controller at its default
                            RouterTransaction transaction = RouterTransaction.with(dialogFragment);
                            // The navigator supplies the push change handler for this transaction,
                            // asked for with true.
                            transaction.pushChangeHandler(navigator.getChangeHandler(true));
                            dialogRouter.pushController(transaction);
                        }
                    }
                }
                return;
            case 5:
                PublicationsHubViewController locationOwner = owner;
                Boolean permissionState = (Boolean) obj;
                Intrinsics.checkNotNullParameter(locationOwner, "this$0");

                // Only a null state triggers a check, which stores the controller's
                // canRequestLocationPermission result in locationPermissionGranted. Any non-null
                // value is ignored.
                if (permissionState == null) {
                    PublicationsHubViewModel locationViewModel = locationOwner.publicationsViewModel;
                    if (locationViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("publicationsViewModel");
                        throw null;
                    }
                    locationViewModel.locationPermissionGranted.setValue(locationOwner.canRequestLocationPermission());
                    return;
                }
                return;
            default:
                final PublicationsHubViewController paymentOwner = owner;
                Service service = (Service) obj;
                Intrinsics.checkNotNullParameter(paymentOwner, "this$0");

                // The selected service is reset with postValue, which delivers the null later on
                // the main thread. With no activity, the reset still happens but no dialog
                // appears.
                if (service != null) {
                    PublicationsHubViewModel paymentViewModel = paymentOwner.publicationsViewModel;
                    if (paymentViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("publicationsViewModel");
                        throw null;
                    }
                    paymentViewModel.selectedService.postValue(null);
                    Activity activity = paymentOwner.getActivity();
                    if (activity != null) {
                        final Router paymentRouter = paymentOwner.getDialogRouter();
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Reader_Info_Dialog_Alert);
                        builder.setTitle(R.string.update_payment_details);
                        builder.setMessage(R.string.problem_with_subscription_payment_need_to_update_payment_details);

                        // The positive button hands the dialog router and the service to
                        // DialogClickListener, and the negative button uses the shared
                        // DialogActionListener instance.
                        DialogClickListener updateListener = new DialogClickListener(paymentRouter, service);

                        builder.setPositiveButton(R.string.update_payment_details, updateListener);
                        builder.setNegativeButton(R.string.dismiss, DialogActionListener.INSTANCE);
                        builder.show();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
