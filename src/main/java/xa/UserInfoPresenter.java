package xa;

import android.text.TextUtils;
import android.widget.Toast;

import com.bdfm.bdmag.android.R;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.JsonException;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.ui.RefreshableView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Sets the account's password (v1/accounts/current/password, beside the profile, e-mail and
 * consent resources the user info screens save to). While the request runs the presenter is
 * busy; when it succeeds the view is refreshed, which then sees the busy flag and moves on
 * instead of submitting again. A failure clears the flag and says so, so the user may retry.
 */
public class UserInfoPresenter {
    public final RefreshableView view;
    public final Service service;
    public final UserInfo userInfo;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public boolean isBusy;

    public UserInfoPresenter(RefreshableView view, Service service, UserInfo userInfo) {
        this.view = view;
        this.service = service;
        this.userInfo = userInfo;
    }

    /**
     * Sends the new password; the e-mail goes along for an account that has none yet, the current
     * password for an account that has one. Either may be null.
     */
    public void submit(String email, String newPassword, String currentPassword) {
        isBusy = true;
        JsonObject body = new JsonObject();
        body.addProperty("newPassword", newPassword);
        if (!TextUtils.isEmpty(currentPassword)) {
            body.addProperty("currentPassword", currentPassword);
        }
        if (!TextUtils.isEmpty(email)) {
            body.addProperty("email", email);
        }
        RestRequest request = new RestRequest(service, "v1/accounts/current/password");
        disposables.add(request.post(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> view.refresh(), error -> {
                    error.printStackTrace();
                    isBusy = false;
                    // A refusal the back end answered (a wrong current password) is the form's error.
                    if (error instanceof JsonException && view instanceof ChangePasswordView) {
                        ((ChangePasswordView) view).currentPasswordLayout.setError(error.getMessage());
                    } else {
                        Toast.makeText(view.getContext(), R.string.error_contacting_server, Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    /** The change-password form's submit: the current password, the new one and the e-mail (when asked for). */
    public void changePassword(String currentPassword, String newPassword, String email) {
        submit(email, newPassword, currentPassword);
    }

    /** Stops a request still running; its result no longer reaches the view. */
    public void release() {
        disposables.clear();
    }
}
