/*
 * Handles the outcome of one billing-info load. The view model creates one instance with index 0
 * as the success callback and one with index 1 as the error callback. Both hold the Result that
 * was in billingInfo when the load began, and each publishes into billingInfo only while that same
 * Result is still its value, so a reload or reset() in between makes the outcome be dropped.
 */
package app.mapping;

import androidx.lifecycle.MutableLiveData;

import app.common.Result;
import app.resources.ScreenUtils;

import com.evsanor.pressreader.android.registration.BillingInfoUiData;

import java.util.Objects;

public final class ResultConsumer implements io.reactivex.functions.Consumer {
   private final int index;
   private final Result request;
   private final SubscriptionViewModel viewModel;

   public ResultConsumer(Result request, SubscriptionViewModel viewModel, int index) {
      this.index = index;
      this.request = request;
      this.viewModel = viewModel;
   }

   @Override
   public final void accept(Object value) {
      switch(this.index) {
      case 0: {
         Result request = this.request;
         SubscriptionViewModel viewModel = this.viewModel;
         BillingInfoUiData data = (BillingInfoUiData)value;
         // Ignore results of a request that has been superseded
         if (Objects.equals(request, viewModel.billingInfo.getValue())) {
            MutableLiveData<Result<BillingInfoUiData>> billingInfo = viewModel.billingInfo;
            // A success is published as Result.Loading holding the data, with false as its second
            // argument. postValue delivers it on the main thread later, so getValue right after
            // this may still return the request.
            billingInfo.postValue(new Result.Loading<>(data, false));
         }
         return;
      }
      default: {
         Result request = this.request;
         SubscriptionViewModel viewModel = this.viewModel;
         Throwable error = (Throwable)value;
         // Same request check as the success branch; ScreenUtils.toFailure turns the error into a
         // failure result using the view model's resourcesManager.
         if (Objects.equals(request, viewModel.billingInfo.getValue())) {
            MutableLiveData<Result<BillingInfoUiData>> billingInfo = viewModel.billingInfo;
            billingInfo.postValue(ScreenUtils.toFailure(error, viewModel.resourcesManager));
         }
         return;
      }
      }
   }
}
