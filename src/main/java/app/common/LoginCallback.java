/*
 * Receives the outcome of an external login started by the order flow. An error shows an alert,
 * unless the activity is finishing. A token result, or any token-state report, clears the order's
 * providerRef and calls openIssue again.
 */
package app.common;

import android.text.TextUtils;

import app.di.AppComponent4;
import auth.external.ExternalAuthProvider;
import com.bdfm.bdmag.android.R;

public class LoginCallback implements ExternalAuthProvider.TokenCallback {
    public final IssueOrderHelper presenter;
    public final String url;

    public LoginCallback(IssueOrderHelper presenter, String url) {
        this.presenter = presenter;
        this.url = url;
    }

    @Override
    public void onError(String error) {
        if (presenter.activity.isFinishing())
            return;

        String message = error;
        // A null or empty error message falls back to the generic authorization error text.
        if (TextUtils.isEmpty(message)) {
            message = presenter.activity.getString(R.string.error_user_authorization);
        }
        presenter.readingLauncher.createDefaultAlert(presenter.activity, presenter.activity.getString(R.string.error_dialog_title), message).show();
    }

    @Override
    public void onResult(String token, boolean isNew) {
        // The login is recorded with the URL and the current service before the issue is retried.
        presenter.analytics.recordLogin(url, AppComponent4.getInstance().getHistoryManager().getCurrentService());
        presenter.orderState.providerRef = null;
        presenter.openIssue();
    }

    @Override
    public void onTokenState(boolean isTokenValid) {
        // The isTokenValid flag is not read, so a valid or invalid token both lead to the same
        // retry.
        presenter.orderState.providerRef = null;
        presenter.openIssue();
    }

}
