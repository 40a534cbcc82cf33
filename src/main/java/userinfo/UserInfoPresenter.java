package userinfo;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.storage.ServiceStore;
import app.ui.UserProgressView;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the signed-in account's user info for a user info screen: the profile
 * (v1/accounts/current/profile: e-mail, names, nickname, photo) and the e-mail consents
 * (v1/accounts/current/notificationsettings), the same resources the screen saves to.
 */
public class UserInfoPresenter {
    public final Service service;
    public final UserProgressView view;
    public final CompositeDisposable disposables = new CompositeDisposable();
    /** The user info last loaded; null until the first load succeeds. */
    public UserInfo userInfo;

    public UserInfoPresenter(Service service, UserProgressView view) {
        this.service = service;
        this.view = view;
    }

    /**
     * Shows the loading state and loads the user info from the server. Without refresh, the
     * copy the service already holds is shown at once while the server's copy loads.
     */
    public void loadUserInfo(boolean refresh) {
        view.showLoading();
        if (!refresh && service.userInfo != null) {
            view.showUserInfo(service.userInfo);
        }
        Single<JsonElement> profile = new RestRequest(service, "v1/accounts/current/profile").get();
        Single<JsonElement> settings = new RestRequest(service, "v1/accounts/current/notificationsettings").get();
        disposables.add(Single.zip(profile, settings, (p, s) -> toUserInfo(p, s))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loaded -> {
                    userInfo = loaded;
                    service.userInfo = loaded;
                    keepName(loaded);
                    view.hideLoading();
                    view.showUserInfo(loaded);
                }, error -> {
                    error.printStackTrace();
                    view.hideLoading();
                    view.showError();
                }));
    }

    /** The profile and consents as one user info; the account ids the service held are kept. */
    public final UserInfo toUserInfo(JsonElement profile, JsonElement settings) {
        UserInfo loaded = new UserInfo(profile != null && profile.isJsonObject() ? profile.getAsJsonObject() : null,
                settings != null && settings.isJsonObject() ? settings.getAsJsonObject() : null, (JsonObject) null);
        if (service.userInfo != null) {
            loaded.enAccountNumber = service.userInfo.enAccountNumber;
            loaded.userProfileId = service.userInfo.userProfileId;
        }
        return loaded;
    }

    /**
     * The account's name as the back end holds it becomes the service's name (as a sign-in forms
     * it: first and last name), which the More screen shows; its stored row keeps it.
     */
    public final void keepName(UserInfo loaded) {
        String name = String.format("%s %s", loaded.firstName == null ? "" : loaded.firstName,
                loaded.lastName == null ? "" : loaded.lastName).trim();
        if (!name.isEmpty() && !name.equals(service.nickname)) {
            service.nickname = name;
            ServiceStore.save(service);
        }
    }

    /** Stops any load or save still running; their results no longer reach the view. */
    public void detach() {
        disposables.clear();
    }
}
