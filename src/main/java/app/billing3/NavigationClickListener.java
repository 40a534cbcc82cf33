/*
 * Handles clicks on a subscription controller's navigation controls, with the caller choosing the
 * action by an integer kind. Kinds 0 and 1 both ask the controller's view model to refresh billing
 * info. Kind 2 goes back on the controller's router, and any other value pushes the controller's
 * dialog router through the app navigator.
 */
package app.billing3;

import app.di.AppComponent4;

import android.view.View;

import app.controller.BaseController;
import app.mapping.SubscriptionViewModel;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;

import kotlin.jvm.internal.Intrinsics;

public final class NavigationClickListener implements View.OnClickListener {

  public final int type;

  public final SubscriptionController owner;

  /**
   * The kind is stored unchecked; any value other than 0, 1 or 2 selects the navigator push.
   */
  public NavigationClickListener(SubscriptionController controller, int kind) {
    type = kind;
    owner = controller;
  }

  @Override
  public void onClick(View view) {
    switch (type) {
      case 0:
        SubscriptionController controller = owner;
        Intrinsics.checkNotNullParameter(controller, "this$0");

        SubscriptionViewModel viewModel = controller.viewModel;
        // Reading the view model before it is assigned throws instead of refreshing.
        if (viewModel == null) {
          Intrinsics.throwUninitializedPropertyAccessException("viewModel");
          throw null;
        }
        viewModel.refreshBillingInfo();
        break;
      case 1:
        controller = owner;
        Intrinsics.checkNotNullParameter(controller, "this$0");

        viewModel = controller.viewModel;
        if (viewModel == null) {
          Intrinsics.throwUninitializedPropertyAccessException("viewModel");
          throw null;
        }
        viewModel.refreshBillingInfo();
        break;
      case 2:
        Controller controller3 = owner;
        Intrinsics.checkNotNullParameter(controller3, "this$0");

        Router conductor = controller3.getRouter();
        // When getRouter returns null, the back click is ignored.
        if (conductor != null) {
          conductor.handleBack();
        }
        break;
      default:
        BaseController controller4 = owner;
        Intrinsics.checkNotNullParameter(controller4, "this$0");

        AppComponent4.getInstance().getNavigator().pushController(controller4.getDialogRouter());
        break;
    }
  }
}
