package app.injection;

import javax.inject.Provider;

import app.issues2.UserInfoModel;

/** The account screens' graph on the application component's profile store. */
public final class AccountsComponentImpl implements AccountsComponent {
    public final Provider<UserInfoModel> userProfileRepositoryProvider;

    public AccountsComponentImpl(Provider<UserInfoModel> userProfileRepositoryProvider) {
        this.userProfileRepositoryProvider = userProfileRepositoryProvider;
    }
}
