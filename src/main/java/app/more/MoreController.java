package app.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Router;
import com.bumptech.glide.Glide;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.MenuItem;
import com.evsanor.pressreader.android.publications.model.NavBarConfiguration;

import account.AccountDetailsController;
import app.account.AccountScreen;
import app.actions.ClickDispatcher;
import app.common.Holder;
import app.controller.BaseController;
import app.di.AppComponent3;
import app.di.AppComponent4;
import app.dispatch2.RequestTask;
import app.menu.BottomNavigation;
import app.menu.DefaultMenuItem;
import app.menu.NavigationMenu;
import app.navigation.BaseNavigator;
import app.resources.ScreenUtils;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import services.ServiceHolder;
import zj.PhotoPicker;

/**
 * The "more" screen: the signed-in account's name, sign-in and sign-out buttons and the menu
 * (NavigationClickListener's entries, then the navigation bar's folded items), under a child router
 * that shows the entry picked from the menu (beside the menu in master-detail layout on tablets).
 */
public class MoreController extends BaseController implements AccountScreen, AccountDetailsController.AccountDetailsHost {

    /** The account the menu entries act on (its account and trial links). */
    public static final class AccountState {
        public Service service;
    }

    /** The service whose account the screen shows. */
    public final Holder<Service> sessionHolder = new Holder<>();

    /** The account the screen shows, kept in step with sessionHolder. */
    public final AccountState accountState = new AccountState();

    /** Picks a new avatar photo for the account (the avatar menu entry). */
    public PhotoPicker avatarUploadPresenter;

    /** Requests started by the screen; cleared when the screen is destroyed. */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /** Router of the detail container. */
    public Router childRouter;

    /** True when the detail shows beside the menu (large screens). */
    public boolean masterDetail;

    public MoreController() {
        super();
    }

    public MoreController(Bundle args) {
        super(args);
    }

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedViewState) {
        View view = inflater.inflate(R.layout.more_controller, container, false);
        masterDetail = ScreenUtils.isTablet();
        // Back from the detail's first screen returns to the menu.
        childRouter = getChildRouter((ViewGroup) view.findViewById(R.id.more_child_container)).setPopsLastView(true);
        bindAccountViews(view);
        view.findViewById(R.id.sign_in_button).setOnClickListener(v -> getPageController().openSignIn(getRouter(), false, false, null));
        view.findViewById(R.id.sign_out_button).setOnClickListener(v -> signOut(view));
        // The menu's entries in NavigationClickListener's order: subscriptions, trial, settings,
        // devices, customer service, account, the avatar (its upload), then the issues' purchase.
        int[] entries = {R.id.more_subscriptions, R.id.more_trial, R.id.more_settings, R.id.more_devices,
                R.id.more_customer_service, R.id.more_account, R.id.avatar, R.id.more_subscribe};
        for (int kind = 0; kind < entries.length; kind++) {
            view.findViewById(entries[kind]).setOnClickListener(new NavigationClickListener(this, kind));
        }
        bindFoldedItems(inflater, (ViewGroup) view.findViewById(R.id.more_folded_items));
        childRouter.addChangeListener(new SplashTransitionListener(this, view));
        return view;
    }

    /**
     * The navigation bar's folded items (NavBarConfiguration), one row each, that run their menu
     * item's action on the detail router.
     */
    public void bindFoldedItems(LayoutInflater inflater, ViewGroup rows) {
        List<MenuItem> items = NavBarConfiguration.Companion.getFoldedItems();
        if (items == null) {
            return;
        }
        NavigationMenu menu = ((BottomNavigation) AppComponent4.getInstance().settingsComponent).tabConfigs;
        for (MenuItem item : items) {
            DefaultMenuItem menuItem = menu.menuItems.get(item.getType().name());
            int title = item.getTitle() == null ? 0
                    : getResources().getIdentifier(item.getTitle(), "string", getActivity().getPackageName());
            TextView row = (TextView) inflater.inflate(R.layout.more_menu_item, rows, false);
            row.setText(title != 0 ? title : menuItem.titleRes);
            row.setOnClickListener(new ClickDispatcher(menuItem, childRouter, item));
            rows.addView(row);
        }
    }

    /**
     * Signs the account out (RequestTask: it is deauthorized and the device registered again), the
     * progress in place of the sign-out button meanwhile; then the account views are bound again.
     */
    public void signOut(View view) {
        View button = view.findViewById(R.id.sign_out_button);
        View progress = view.findViewById(R.id.progress);
        toggleViews(button, progress, true);
        disposables.add(Single.fromCallable(new RequestTask(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new ButtonProgressConsumer(this, button, progress, 0))
                .subscribe(new ViewUpdateConsumer(this, view, 0), new ButtonProgressConsumer(this, button, progress, 1)));
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    /**
     * A photo picked for the avatar (gallery or camera) is shown in the avatar view and uploaded;
     * any other result goes on to the screen shown in the detail container (the account details'
     * edits).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (avatarUploadPresenter != null && avatarUploadPresenter.handleResult(requestCode, data)) {
            return;
        }
        BaseController detail = getCurrentController();
        if (detail != null) {
            detail.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The app's navigator. */
    public BaseNavigator getPageController() {
        return BaseNavigator.current;
    }

    /** The service the screen shows. */
    public Service getService() {
        return sessionHolder.value;
    }

    /** Takes the current service and rebinds the account views. */
    public void bindAccountViews(View view) {
        sessionHolder.value = ServiceHolder.getCurrentService();
        accountState.service = sessionHolder.value;
        avatarUploadPresenter = new PhotoPicker(this, ((AppComponent3) AppComponent4.getInstance().graph).downloadLicenseManager.get(),
                getService(), getActivity());
        bindUserInfo(view);
        updateSignInButtonStyle((TextView) view.findViewById(R.id.sign_in_button));
        Service service = sessionHolder.value;
        view.findViewById(R.id.sign_out_button).setVisibility(service != null && service.isRegisteredUser() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.more_account).setVisibility(service != null && service.isRegisteredUser() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.more_trial).setVisibility(service != null && service.trialEligibility != null ? View.VISIBLE : View.GONE);
    }

    /** Shows the account's title and photo (its address in the service's language field, as the account screen reads it); empty while no service is known. */
    public void bindUserInfo(View view) {
        TextView name = view.findViewById(R.id.more_user_name);
        Service service = sessionHolder.value;
        String title = service == null ? null : service.getDisplayTitle();
        name.setText(title == null ? "" : title);
        String photo = service == null || TextUtils.isEmpty(service.language) ? null : String.format("%1$s"
                + (service.language.contains("?") ? "&" : "?") + "width=%2$s&height=%2$s", service.language, ScreenUtils.dpToPx(64));
        Glide.with(view).load(photo).placeholder(R.drawable.user_photo).into((ImageView) view.findViewById(R.id.avatar));
    }

    /** The sign-in button shows only while the account is not a registered user. */
    public void updateSignInButtonStyle(TextView button) {
        if (button == null) {
            return;
        }
        Service service = sessionHolder.value;
        boolean registered = service != null && service.isRegisteredUser();
        button.setVisibility(registered ? View.GONE : View.VISIBLE);
        button.setEnabled(!registered);
    }

    /** Shows the progress in place of the button while busy, the button otherwise. */
    public void toggleViews(View button, View progress, boolean busy) {
        button.setVisibility(busy ? View.INVISIBLE : View.VISIBLE);
        button.setEnabled(!busy);
        progress.setVisibility(busy ? View.VISIBLE : View.GONE);
    }

    /** The avatar view of the screen, where a picked photo is shown; null while there is none. */
    @Override
    public ImageView getAvatarView() {
        View view = getView();
        return view == null ? null : (ImageView) view.findViewById(R.id.avatar);
    }

    /** The account details' devices row: the account's devices (device management) on the detail router. */
    @Override
    public void openService(Service service) {
        getPageController().pushDeviceManagement(childRouter, null);
    }

    /** The account details' service row: that service's screen on the detail router. */
    @Override
    public void onServiceSelected(Service service) {
        getPageController().pushServiceController(childRouter, service.serviceId);
    }

    /** The account details' service was registered again: the account views are bound again. */
    @Override
    public void onAccountChanged() {
        updateSelectedButtons(getView());
    }

    /** The account's name heads this screen, so the details show their own info header. */
    @Override
    public boolean isInfoHeaderVisible() {
        return false;
    }

    /**
     * After a change of the detail screen (the sign-in screen closing ...) the account may have
     * changed: the account views and the sign-in button are bound again; on a phone the menu
     * gives way to the detail screen while there is one.
     */
    public void updateSelectedButtons(View view) {
        if (view != null) {
            bindAccountViews(view);
            view.findViewById(R.id.more_menu).setVisibility(masterDetail || !childRouter.hasRootController() ? View.VISIBLE : View.GONE);
        }
    }
}
