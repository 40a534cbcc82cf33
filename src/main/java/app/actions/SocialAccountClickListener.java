package app.actions;

import android.text.TextUtils;
import android.view.View;

import com.evsanor.pressreader.android.core.net.ManageSubscriptionService;

import account.AccountDetailsController;
import account.LoginDialogListener;
import account.ViewCallbackDispatcher;
import auth.external.ExternalAuthProvider;
import auth.external.ExternalSystem;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A tap on one social account row of the account screen. A provider the user has not linked
 * (no system) starts linking it; a linked one opens the row's menu, first asking the server for
 * the manage action of the system's subscription behaviour profile when it has one.
 */
public final class SocialAccountClickListener implements View.OnClickListener {
    public final AccountDetailsController controller;
    public final ExternalSystem system;
    public final ExternalAuthProvider provider;

    public SocialAccountClickListener(AccountDetailsController controller, ExternalSystem system, ExternalAuthProvider provider) {
        this.controller = controller;
        this.system = system;
        this.provider = provider;
    }

    @Override
    public void onClick(View view) {
        if (system == null) {
            provider.linkAccount(controller.getActivity(), controller.service, false, null, new LoginDialogListener(controller));
        } else if (!TextUtils.isEmpty(system.associatedSubscriptionBehaviourProfileName)) {
            controller.disposables.add(ManageSubscriptionService.getManageSubscriptionAction(system.associatedSubscriptionBehaviourProfileName)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ViewCallbackDispatcher(controller, view, provider, 0),
                            new ViewCallbackDispatcher(controller, view, provider, 1)));
        } else {
            controller.showSocialAccountMenu(view, provider, null, null);
        }
    }
}
