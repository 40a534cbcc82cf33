/*
 * Runs the account screen as a Conductor controller with one child router or two. In single pane a
 * menu router holds a PreviewFragment list, and details are pushed on top of it. In two-pane mode
 * a separate content router shows the details beside the list. selectService puts an
 * AccountDetailsController on the content router, and selectedService records which service is
 * shown; it is cleared when the single-pane stack falls back to the list, and it survives state
 * saves. Subscriptions made in onAttach are kept in disposables and cleared on detach. Router
 * change callbacks keep the toolbar's back icon and title in step with the stacks.
 */
package account;

import app.gallery.IdleTimeoutActivity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.core.Service;

import app.ixnotor.IxnotorFragment;
import kotlin.LazyKt;
import app.controller.BaseController;
import app.di.AppComponent4;
import app.navigation.MenuContract;
import app.common.ReachabilityManager;
import app.tasks2.DispatchRunnable;
import app.ui.events.ClickRouter;

import java.util.List;

public final class AccountsController extends BaseController implements ReachabilityManager.ServiceListListener, PreviewFragment.Listener, PreviewFragment.AccountsHost, AccountDetailsController.AccountDetailsHost, ControllerChangeHandler.ControllerChangeListener {

    /**
     * The service_id argument is applied only on the first onAttach, so reattaching the view later
     * does not push its details again.
     */
    public boolean firstAttach = true;

    /**
     * Holds the subscriptions made in onAttach and onActivityResult. clear() rather than dispose()
     * is used, so the same container can take new subscriptions on the next attach.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public Toolbar toolbar;
    /**
     * The service whose details are on the content router, or null when only the list is shown.
     * selectService compares it by serviceId to avoid pushing the same details twice.
     */
    public Service selectedService;
    public Router menuRouter;
    /**
     * Stays null in single pane; getContentRouter then returns menuRouter, so details stack on top
     * of the list.
     */
    public Router contentRouter;
    public boolean singlePane;

    /**
     * Lazy, so the event bus listener is created on the first onAttach and then reused on every
     * later attach.
     */
    public final kotlin.Lazy<io.reactivex.Observable<app.events2.ServiceFlag>> serviceSubject = LazyKt.lazy(() -> bus.EventBus.INSTANCE.listen(app.events2.ServiceFlag.class));
    public PreviewFragment menuController;

    public AccountsController(@Nullable Bundle args) {
        super(args);
    }

    @Override
    public String getTitle() {
        return getString(R.string.my_account);
    }

    @Override
    public boolean isInfoHeaderVisible() {
        return true;
    }

    @Override
    public Service getSelectedService() {
        return selectedService;
    }

    @Override
    public void selectService(Service service) {
        // A null service, or one the service manager no longer returns, resets the screen instead
        // of showing details. A null menuRouter means onCreateView has not run yet, so there is no
        // router to push onto.
        if (service == null || AppComponent4.getInstance().getServiceManager().getService(service.serviceId) == null) {
            onAccountChanged();

            return;
        } else if (menuRouter == null) {
            return;
        }

        // Example: selecting service id 5 twice in a row pushes its details only once, because the
        // second call finds the same serviceId already selected.
        if (selectedService == null || selectedService.serviceId != service.serviceId) {
            selectedService = service;

            Router containerRouter = getContentRouter();
            AccountDetailsController accountDetailsController = AccountDetailsController.newInstance(service);
            accountDetailsController.setToolbarHidden(true);

            // Single pane: popToRoot leaves only the list, then the details are pushed. The stack
            // size becomes 2, so back returns to the list.
            if (contentRouter == null) {
                containerRouter.popToRoot();
                containerRouter.pushController(RouterTransaction.with(accountDetailsController));
            } else {
                // In two-pane mode the details replace the content root.
                containerRouter.setRoot(RouterTransaction.with(accountDetailsController));
            }
        }
    }

    /** The list shows the signed-in accounts: the sign-in screen adds one. */
    @Override
    public void showSignIn() {
        // Opens sign-in on this controller's own router, not on either child router, so it covers
        // the whole account screen.
        AppComponent4.getInstance().getNavigator().openSignIn(getRouter(), false, false, null);
    }

    /** Reloads the account rows from the services the app now holds. */
    @Override
    public void refreshAccounts() {
        if (menuController != null) {
            menuController.reloadItems(true);
        }
    }

    /** The list's row for service became current: its details are shown (selectService). */
    @Override
    public void setSelectedService(Service service) {
        selectService(service);
    }

    @Override
    public void onAccountChanged() {
        // Nothing is reset once the controller is finishing, since its routers are being torn
        // down.
        if (isFinishing()) return;

        if (singlePane) {
            // In single pane the details sit above the list, so popping to the root shows the list
            // again.
            menuRouter.popToRoot();
        }

        selectedService = null;

        if (menuController != null) {
            menuController.setPreviewVisible(true);
        }

        if (menuController != null) {
            menuController.setPreviewVisible(true);
        }
    }

    @Override
    public void onChangeStarted(@Nullable Controller to, @Nullable Controller from, boolean isPush, @NonNull ViewGroup container, @NonNull ControllerChangeHandler handler) {
        updateToolbar();

        // A stack of size 1 means only the list is visible. Clearing the selection lets a later
        // tap on the same service push its details again instead of being skipped by
        // selectService.
        if (singlePane && menuRouter.getBackstackSize() == 1) {
            selectedService = null;
        }
    }

    @Override
    public void onChangeCompleted(@Nullable Controller to, @Nullable Controller from, boolean isPush, @NonNull ViewGroup container, @NonNull ControllerChangeHandler handler) {

    }

    @Override
    public void onServiceSelected(@NonNull Service service) {
        // The service controller is pushed on the content router. Its toolbar is hidden unless the
        // need_show_toolbar_in_modal resource is true; with no activity the resources are null, so
        // the toolbar stays hidden.
        IxnotorFragment ixnotorFragment = AppComponent4.getInstance().getNavigator().pushServiceController(getContentRouter(), service.serviceId);
        Activity activity = ixnotorFragment.getActivity();
        Resources res = null;
        if (activity != null) {
            res = activity.getResources();
        }
        boolean isPhoneMode = (res != null && res.getBoolean(R.bool.need_show_toolbar_in_modal));
        ixnotorFragment.getArgs().putBoolean("hideToolbar", !isPhoneMode);
        ixnotorFragment.updateToolbarVisibility();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedViewState) {
        View view = inflater.inflate(R.layout.accounts, container, false);

        toolbar = view.findViewById(R.id.toolbar);

        if (toolbar != null) {
            toolbar.setTitle(R.string.my_account);
            toolbar.setNavigationOnClickListener(new ClickRouter(this));
        }

        // The mode comes from the inflated layout alone: a layout variant without fragment_menu
        // yields single pane.
        singlePane = view.findViewById(R.id.fragment_menu) == null;

        if (singlePane) {
            menuRouter = getChildRouter(view.findViewById(R.id.fragment_container));
        } else {
            menuRouter = getChildRouter(view.findViewById(R.id.fragment_menu));
            contentRouter = getChildRouter(view.findViewById(R.id.fragment_container));
        }

        // After a state restore the child router already has a backstack. Its root PreviewFragment
        // is reused rather than stacking a second list. Any other root leaves menuController null,
        // and setRoot then replaces it with a new list.
        if (menuRouter.getBackstackSize() > 0) {
            Controller controller = menuRouter.getBackstack().get(0).controller();
            menuController = controller instanceof PreviewFragment ? (PreviewFragment) controller : null;
        }

        if (menuController == null) {
            menuController = new PreviewFragment();
            menuController.mIsSinglePanel = singlePane;
            menuRouter.setRoot(RouterTransaction.with(menuController));
        }

        updateToolbar();

        // These listeners are removed in onDestroyView, so each created view registers exactly
        // once.
        menuRouter.addChangeListener(this);

        if (contentRouter != null) {
            contentRouter.addChangeListener(this);
        }

        return view;
    }

    @Override
    public void onAttach(@NonNull View view) {
        AppComponent4.getInstance().settingsComponent.setActiveButton(this, MenuContract.NavigationButton.ACCOUNTS);

        Activity activity = getActivity();
        AppComponent4.getInstance().networkMonitor.openRating(activity);

        // The reader-manager subscription is stored so that onDetach ends it, and the refresh then
        // requests current data.
        disposables.add(AppComponent4.getInstance().getReaderManager().observe(this));
        AppComponent4.getInstance().getReaderManager().refresh();

        if (firstAttach) {
            firstAttach = false;

            Bundle bundle = getArgs();

            // containsKey means the -1 default is never used. An id the service manager does not
            // know is ignored.
            if (bundle.containsKey("service_id")) {
                Service service = AppComponent4.getInstance().getServiceManager().getService(bundle.getLong("service_id", -1));

                if (service != null) {
                    selectService(service);
                }
            }
        }

        // Service-flag events are handed to TrialEligibilityCallback on the main thread. The
        // subscription lives until the next detach.
        disposables.add(((io.reactivex.Observable) serviceSubject.getValue())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new TrialEligibilityCallback(this, 0)));
    }

    @Override
    public void onDetach(@NonNull View view) {
        super.onDetach(view);

        disposables.clear();
    }

    @Override
    public void onDestroyView(@NonNull View view) {
        super.onDestroyView(view);

        toolbar = null;
        disposables.clear();
        // menuRouter is always set by onCreateView, so only contentRouter needs the null check.
        menuRouter.removeChangeListener(this);

        if (contentRouter != null) {
            contentRouter.removeChangeListener(this);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // The key is written only for a real selection, and restore reads it only when present, so
        // a null selection stays null.
        if (selectedService != null) {
            outState.putParcelable("selectedService", this.selectedService);
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState.containsKey("selectedService")) {
            selectedService = savedInstanceState.getParcelable("selectedService");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result goes to the top controller of the content router, or to the top of the menu
        // router when the content router is absent or empty.
        Controller currController = getVisibleController();
        if (currController != null) {
            currController.onActivityResult(requestCode, resultCode, data);
        }

        // For these two request codes the sync manager also processes the result as an
        // authorization result.
        if (requestCode == 22001 || requestCode == 22002) {
            AppComponent4.getInstance().getSyncManager().handleAuthResult();
        }
        // The notification manager returns a subscription, which is kept so that detach ends it.
        disposables.add(AppComponent4.getInstance().getNotificationManager().onActivityResult(requestCode, resultCode, data));
    }

    @Override
    public void accept(@NonNull List<Service> services) {
        // The service list may arrive off the main thread, so the work is posted to the UI thread.
        // Nothing is posted once the controller is finishing or detached.
        if (!isFinishing() && getActivity() != null) {
            getActivity().runOnUiThread(new DispatchRunnable(this));
        }
    }

    @Override
    public void confirmSignOut() {
        Activity activity = getActivity();
        Service s = selectedService;

        // The dialog acts on the selection captured here. Nothing is shown without a selected
        // service or an activity.
        if (s == null || activity == null) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Reader_Info_Dialog_Alert);
        // Device accounts get the reset-activation title; all others get the sign-out title.
        builder.setTitle(getString(s.isDeviceAccount() ? R.string.reset_activation : R.string.sign_out));
        builder.setMessage(s.getDisplayName());
        // The same listener classes serve both dialogs: 1 is passed here and 0 in
        // confirmDeleteAccount.
        builder.setPositiveButton(R.string.btn_yes, new ServiceActionDialogListener(this, activity, s, 1));
        builder.setNegativeButton(R.string.btn_no, new DismissDialogListener(this, 1));

        builder.show();
    }

    @Override
    public void confirmDeleteAccount() {
        Activity activity = getActivity();
        Service s = selectedService;

        if (s == null || activity == null) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(((IdleTimeoutActivity) getActivity()), R.style.Theme_Reader_Info_Dialog_Alert);
        builder.setTitle(R.string.delete_account_confirmation_title);
        builder.setMessage(R.string.delete_account_confirmation_body);
        builder.setPositiveButton(R.string.btn_yes, new ServiceActionDialogListener(this, activity, s, 0));
        builder.setNegativeButton(R.string.btn_no, new DismissDialogListener(this, 0));

        builder.show();
    }

    /**
     * Returns the top controller of the content router when it has one, else the top of the menu
     * router, else null. Every backstack entry must be a BaseController for these casts to hold.
     */
    public final BaseController getVisibleController() {
        BaseController visibleController = null;

        if (contentRouter != null && contentRouter.getBackstackSize() > 0) {
            visibleController = (BaseController) contentRouter.getBackstack().get(contentRouter.getBackstackSize() - 1).controller();
        } else if (menuRouter.getBackstackSize() > 0) {
            visibleController = (BaseController) menuRouter.getBackstack().get(menuRouter.getBackstackSize() - 1).controller();
        }

        return visibleController;
    }

    public final void onAccountStateChanged() {
        // When the user is no longer signed in, the selection is dropped and the app navigates
        // home. Otherwise the account screen is reset in place.
        if (!AppComponent4.getInstance().getSettingsProvider().isUserSignedIn()) {
            selectedService = null;

            AppComponent4.getInstance().getNavigator().openHome(getRouter());
        } else {
            onAccountChanged();
        }
    }

    public final Router getContentRouter() {
        return contentRouter != null ? contentRouter : menuRouter;
    }

    @Override
    public void openService(@NonNull Service service) {
        // The device-management controller is pushed on the content router. hideToolbar follows
        // the same rule as in onServiceSelected. If the controller's view already exists, its
        // toolbar visibility is set directly, because the argument alone would not update a view
        // that is already built.
        Controller articleController = AppComponent4.getInstance().getNavigator().pushDeviceManagement(getContentRouter(), null);

        if (articleController != null) {
            Activity activity = articleController.getActivity();
            Resources res = null;
            if (activity != null) {
                res = activity.getResources();
            }
            boolean isPhoneMode = (res != null && res.getBoolean(R.bool.need_show_toolbar_in_modal));
            articleController.getArgs().putBoolean("hideToolbar", !isPhoneMode);
            View view = articleController.getView();
            if (view != null) {
                Toolbar toolbar = view.findViewById(R.id.toolbar);
                if (toolbar != null) {
                    toolbar.setVisibility(articleController.getArgs().getBoolean("hideToolbar") ? View.GONE : View.VISIBLE);
                }
            }
        }
    }

    public final void updateToolbar() {
        // Only single pane shows this toolbar's navigation state.
        if (!singlePane) return;

        if (toolbar != null) {
            // The back arrow appears only when details sit above the list (stack size over 1).
            toolbar.setNavigationIcon(menuRouter.getBackstackSize() > 1 ? ResourcesCompat.getDrawable(toolbar.getResources(), R.drawable.ic_arrow_back_white_24dp, toolbar.getContext().getTheme()) : null);
        }

        BaseController visibleController = getVisibleController();
        String title = visibleController != null ? visibleController.getTitle() : null;

        // When the visible controller gives no title, the screen title my_account is used.
        if (title == null || (!singlePane && (contentRouter != null && contentRouter.getBackstackSize() == 1))) {
            title = getString(R.string.my_account);
        }

        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }
}
