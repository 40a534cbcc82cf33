/*
 * Routes three RxJava streams into SubscriptionViewModel. The index picks how each delivered value
 * is cast and handled, so the index given at construction must match the stream's element type or
 * the cast throws ClassCastException. SubscriptionViewModel uses 0 for subscription results, 1 for
 * ServiceFlag events and 2 for ServicePair events.
 */
package app.mapping;

import com.evsanor.pressreader.android.core.Service;

import app.common.Result;
import app.events2.ServicePair;
import app.events2.ServiceFlag;

import java.util.Objects;

public final class EventConsumer implements io.reactivex.functions.Consumer {
   private final int index;
   private final SubscriptionViewModel viewModel;

   public EventConsumer(SubscriptionViewModel viewModel, int index) {
      this.index = index;
      this.viewModel = viewModel;
   }

   @Override
   public final void accept(Object value) {
      switch(this.index) {
      case 0: {
         SubscriptionViewModel viewModel = this.viewModel;
         Result result = (Result)value;
         // Subscription results that arrive while no service is selected (service null, as after
         // reset()) are dropped.
         if (viewModel.service != null) {
            viewModel.bundleList.postValue(result);
         }
         return;
      }
      case 1: {
         SubscriptionViewModel viewModel = this.viewModel;
         ServiceFlag flag = (ServiceFlag)value;
         // Objects.equals also matches when both are null, so a flag with a null service resets a
         // view model that has no service selected.
         if (Objects.equals(flag.service, viewModel.service)) {
            viewModel.reset();
         }
         return;
      }
      // Any index other than 0 or 1 lands here. The service is selected again only when the pair's
      // first service has its dirty flag set.
      default: {
         SubscriptionViewModel viewModel = this.viewModel;
         ServicePair pair = (ServicePair)value;
         Service service = pair.first;
         if (service.dirty) {
            viewModel.onServiceSelected(service);
         }
         return;
      }
      }
   }
}
