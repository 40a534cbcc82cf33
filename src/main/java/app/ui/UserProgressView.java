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

    /** Hides what showLoading showed; a screen whose loading view the user info replaces has nothing to hide. */
    default void hideLoading() {
    }

    /** The user info was saved and the screen may close; a screen that stays open ignores it. */
    default void close() {
    }
}
