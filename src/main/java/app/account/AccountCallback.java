package app.account;

import account.AccountDetailsController;

import bundles.UserBundleProduct;

import io.reactivex.functions.Action;

/**
 * Runs when a bundle product's cancellation has gone through: the account page loads its
 * subscriptions and products again, so the cancelled product shows its new state.
 */
public final class AccountCallback implements Action {
    public final AccountDetailsController controller;
    public final UserBundleProduct product;

    public AccountCallback(AccountDetailsController controller, UserBundleProduct product) {
        this.controller = controller;
        this.product = product;
    }

    @Override
    public void run() {
        controller.loadProfileData();
    }
}
