package app.sync;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import api.AccountApi;
import app.ui.UserProgressView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Keeps an account screen's user info in step with the server: loads the signed-in account's
 * profile (v1/accounts/current) into the view, on top of the user info the service already holds
 * (its consents and photo), and drops any load still running when the view goes away.
 */
public final class SyncManager {
    public final Service service;
    public final UserProgressView view;
    public final CompositeDisposable disposables = new CompositeDisposable();
    /** Whether the profile may be edited now; false while a purchase flow is still open. */
    public boolean editable;

    public SyncManager(Service service, UserProgressView view) {
        this.service = service;
        this.view = view;
    }

    /**
     * Sets whether the profile may be edited and loads it again, so the view shows the server's
     * current copy: the spinner first, then the user info, or the error when the load fails and
     * the service holds no user info to fall back on.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        disposables.clear();
        view.showLoading();
        disposables.add(AccountApi.getProfile(service)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profile -> {
                    UserInfo userInfo = service.userInfo != null ? new UserInfo(service.userInfo) : new UserInfo();
                    userInfo.email = profile.email;
                    userInfo.firstName = profile.firstName;
                    userInfo.lastName = profile.lastName;
                    service.userInfo = userInfo;
                    view.showUserInfo(userInfo);
                }, error -> {
                    error.printStackTrace();
                    if (service.userInfo != null) {
                        view.showUserInfo(service.userInfo);
                    } else {
                        view.showError();
                    }
                }));
    }

    /** Stops any load still running; the view is not told anything more. */
    public void clear() {
        disposables.clear();
    }
}
