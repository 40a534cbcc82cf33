package userinfo;

import io.reactivex.functions.Consumer;

/** Saving the user info screen's changes failed: the loading state goes and the error is shown. */
public final class SaveErrorConsumer implements Consumer<Throwable> {
    public final UserInfoPresenter presenter;

    public SaveErrorConsumer(UserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable error) {
        error.printStackTrace();
        presenter.view.hideLoading();
        presenter.view.showError();
    }
}
