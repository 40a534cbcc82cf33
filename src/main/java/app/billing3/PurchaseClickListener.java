/*
 * Handles two click actions chosen by a tag set in the constructor. For a subscription controller,
 * it opens billing info when the flag allows, but only after finding a service and a user
 * subscription in the view model's current state. For a category view, it reads the data
 * provider's sort order.
 */
package app.billing3;

import app.di.AppComponent4;

import android.view.View;

import app.common.LocalizationInfo;
import app.common.Result;
import events.AppEvents;
import app.mapping.SubscriptionViewModel;
import app.navigation.BaseNavigator;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.flows.CategoryView;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseClickListener implements View.OnClickListener {

  public final int type;

  public final Object owner;

  /**
   * For tag 0 this gates the billing push; the first constructor receives it as itemIsPurchased.
   */
  public final boolean enabled;

  public final Object target;

  @Override
  public void onClick(View view) {
    switch (type) {
      case 0:
        SubscriptionController controller = (SubscriptionController) owner;
        BillingInfoUiData billingInfoUiData = (BillingInfoUiData) target;
        Intrinsics.checkNotNullParameter(controller, "this$0");
        SubscriptionViewModel subscriptionViewModel = controller.viewModel;
        if (subscriptionViewModel == null) {
          Intrinsics.throwUninitializedPropertyAccessException("viewModel");
          throw null;
        }
        Service service = subscriptionViewModel.service;
        // Each missing prerequisite returns silently (no service, no posted state, no state value
        // or no user subscription), so the click does nothing until all of them are present.
        if (service == null) {
          return;
        }
        Result<SubscriptionViewModel.CompositeViewModelState> subscriptionState = subscriptionViewModel.subscriptionState.getValue();
        SubscriptionViewModel.CompositeViewModelState state = subscriptionState == null ? null : subscriptionState.getValue();
        LocalizationInfo userSubscription = state == null ? null : state.userSubscription;
        if (userSubscription == null) {
          return;
        }

        // When enabled is false, the checks above still run but nothing is shown.
        if (enabled) {
          BaseNavigator pageController = AppComponent4.getInstance().getNavigator();
          Router dialogRouter = controller.getDialogRouter();
          // Intrinsics.checkNotNull fails if the dialog router is null.
          Intrinsics.checkNotNull(dialogRouter);
          // Billing info is pushed on the controller's dialog router with the UI data, the service
          // and 6001 as the last argument.
          pageController.pushBillingInfo(dialogRouter, billingInfoUiData, service, 6001);
        }
        break;
      default:
        AppEvents controller2 = (AppEvents) owner;
        CategoryView categoryView = (CategoryView) target;
        Intrinsics.checkNotNullParameter(controller2, "$controller");
        Intrinsics.checkNotNullParameter(categoryView, "this$0");

        // The sort order must be non-null, otherwise checkNotNullExpressionValue throws.
        Number interestId = categoryView.dataProvider.sortOrder;
        Intrinsics.checkNotNullExpressionValue(interestId, "dataProvider.interestId");
        interestId.intValue();
        break;
    }
  }

  public PurchaseClickListener(SubscriptionController subscriptionView, boolean itemIsPurchased, BillingInfoUiData billingInfoUiData) {
    type = 0;
    owner = subscriptionView;
    enabled = itemIsPurchased;
    target = billingInfoUiData;
  }

  /**
   * Tag 1 reaches the default branch; unlike the first constructor, the flag comes last here.
   */
  public PurchaseClickListener(AppEvents controller, CategoryView categoryView, boolean enabled) {
    type = 1;
    owner = controller;
    target = categoryView;
    this.enabled = enabled;
  }
}
