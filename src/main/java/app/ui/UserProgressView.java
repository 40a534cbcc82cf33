package app.ui;

import android.content.Context;

import com.evsanor.pressreader.android.view.model.UserInfo;

/**
 * View contract for screens that load user info and may show loading, error or result.
 */
public interface UserProgressView {
    void showLoading();
    void refresh();
    Context getContext();
    void showError();
    void showUserInfo(UserInfo userInfo);
}
