package app.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;

import app.account.AccountScreen;
import app.common.Holder;
import app.controller.BaseController;
import app.di.AppComponent3;
import app.di.AppComponent4;
import app.dispatch2.RequestTask;
import app.navigation.BaseNavigator;
import app.resources.ScreenUtils;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import services.ServiceHolder;
import zj.PhotoPicker;

/**
 * The "more" screen: the signed-in account's name, sign-in and sign-out buttons above a child router
 * that shows the entry picked from the menu (beside the menu in master-detail layout on tablets).
 */
public class MoreController extends BaseController implements AccountScreen {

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
        childRouter = getChildRouter((ViewGroup) view.findViewById(R.id.more_child_container));
        bindAccountViews(view);
        view.findViewById(R.id.sign_in_button).setOnClickListener(v -> getPageController().openSignIn(getRouter(), false, false, null));
        view.findViewById(R.id.sign_out_button).setOnClickListener(v -> signOut(view));
        view.findViewById(R.id.more_user_name).setOnClickListener(new NavigationClickListener(this, 5));
        view.findViewById(R.id.avatar).setOnClickListener(new NavigationClickListener(this, 6));
        return view;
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
    }

    /** Shows the account's title; empty while no service is known. */
    public void bindUserInfo(View view) {
        TextView name = view.findViewById(R.id.more_user_name);
        Service service = sessionHolder.value;
        String title = service == null ? null : service.getDisplayTitle();
        name.setText(title == null ? "" : title);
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

    /**
     * After a change of the detail screen (the sign-in screen closing ...) the account may have
     * changed: the account views and the sign-in button are bound again.
     */
    public void updateSelectedButtons(View view) {
        if (view != null) {
            bindAccountViews(view);
        }
    }
}
