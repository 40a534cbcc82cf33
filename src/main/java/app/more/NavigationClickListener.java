/*
 * Click handler for the rows of MoreController, where the kind picks the destination. Several
 * kinds clear the controller's child router and push a detail screen into it, with that screen's
 * toolbar hidden in master-detail mode. Other kinds open an external viewer, start an avatar
 * upload or push the issues screen onto the dialog router.
 */
package app.more;

import android.view.View;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

import account.AccountDetailsController;
import app.billing3.SubscriptionController;
import app.billing3.CustomerServiceController;
import devicemanagement.DeviceManagementController;
import app.navigation.BaseNavigator;
import zj.PhotoPicker;

public final class NavigationClickListener implements View.OnClickListener {
    public NavigationClickListener(MoreController owner, int kind) {
        this.kind = kind;
        int kinda = kind;
        switch (kinda) {
            default: this.owner = owner;
        }
    }

    public final int kind;

    public final MoreController owner;

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        // For kind 5, i acts as a flag. It stays 1, meaning the in-app screen is used, unless a
        // non-empty service URL sets it to 0.
        int i = 1;
        Router controller;
        switch (kind) {
            case 0:
                MoreController controller2 = this.owner;
                controller = controller2.childRouter;
                // Each branch resets childRouter with popToRoot() before pushing, so only one detail
                // screen is shown at a time.
                controller.popToRoot();
                SubscriptionController billingController = new SubscriptionController(null);
                // RETAIN_DETACH keeps the screen's view when it is detached, so the view need not
                // be rebuilt when it is shown again.
                billingController.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
                // The detail's toolbar is hidden exactly when the owner is in master-detail mode.
                billingController.setToolbarHidden(controller2.masterDetail);
                controller = controller2.childRouter;
                controller.pushController(RouterTransaction.with(billingController));
                return;
            case 1:
                controller2 = this.owner;
                // Opens the trial eligibility URL of the account's service outside the app,
                // without touching any router.
                controller2.getPageController().openExternalViewer(controller2.getActivity(), controller2.accountState.service.trialEligibility.url);
                return;
            case 2:
                controller2 = this.owner;
                controller = controller2.childRouter;
                controller.popToRoot();
                // In master-detail mode this kind only clears the detail pane. Otherwise the page
                // controller pushes the section controller with argument 1 onto the child router.
                if (controller2.masterDetail) {
                    return;
                }
                BaseNavigator pageController = controller2.getPageController();
                controller = controller2.childRouter;
                pageController.pushSectionController(controller, 1);
                return;
            case 3:
                controller2 = this.owner;
                controller = controller2.childRouter;
                controller.popToRoot();
                // Device management is pushed by class through the page controller, not as an
                // instance built here.
                controller2.getPageController().pushClassController(controller2.childRouter, DeviceManagementController.class);
                return;
            case 4:
                controller2 = this.owner;
                controller = controller2.childRouter;
                controller.popToRoot();
                final CustomerServiceController controller3 = new CustomerServiceController();
                controller3.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);

                controller3.setToolbarHidden(controller2.masterDetail);
                controller = controller2.childRouter;
                controller.pushController(RouterTransaction.with(controller3));
                return;
            case 5:
                controller2 = this.owner;
                // An empty or absent service URL opens the in-app account details; any other URL
                // opens in an external viewer.
                String url = controller2.accountState.service.getUrl();
                if (url != null && url.length() != 0) {
                    i = 0;
                }
                if (i != 0) {
                    controller = controller2.childRouter;
                    controller.popToRoot();
                    AccountDetailsController controller4 = AccountDetailsController.newInstance(controller2.getService());
                    controller4.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
                    controller4.setToolbarHidden(controller2.masterDetail);
                    controller = controller2.childRouter;
                    controller.pushController(RouterTransaction.with(controller4));
                    return;
                }
                // This uses the router's activity, whereas kind 1 uses the controller's own
                // activity.
                controller2.getPageController().openExternalViewer(controller2.getRouter().getActivity(), url);
                return;
            case 6:
                controller2 = this.owner;
                PhotoPicker presenter = controller2.avatarUploadPresenter;
                // Kind 6 leaves both routers alone and hands off to the avatar upload presenter.
                presenter.upload();
                return;
            default:
                controller2 = this.owner;
                // Prefers the dialog router and falls back to the controller's main router when
                // there is none. The issues screen is pushed with both flags false and a null last
                // argument.
                controller = controller2.getDialogRouter();
                if (controller == null) {
                    controller = controller2.getRouter();
                }
                controller2.getPageController().pushIssuesResponse(controller, false, false, null);
                return;
        }
    }
}
