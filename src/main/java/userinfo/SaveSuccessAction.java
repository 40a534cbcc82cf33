package userinfo;

import io.reactivex.functions.Action;

/** The user info screen's changes were saved: the loading state goes and the screen closes. */
public final class SaveSuccessAction implements Action {
    public final UserInfoPresenter presenter;

    public SaveSuccessAction(UserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.view.hideLoading();
        presenter.view.close();
    }
}
