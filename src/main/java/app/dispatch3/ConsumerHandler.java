/*
 * Feeds Rx emissions into a service view model. Kind 0 switches the model to a newly chosen
 * service and reloads; any other kind passes a result on to the model's result subject.
 */
package app.dispatch3;

import app.common.Result;
import app.events2.ServicePair;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.jvm.internal.Intrinsics;
import services.ServiceViewModel;

public final class ConsumerHandler implements Consumer {
    public final int kind;
    public final ServiceViewModel owner;

    public ConsumerHandler(ServiceViewModel serviceViewModel, int kind) {
        this.kind = kind;
        this.owner = serviceViewModel;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                ServiceViewModel serviceViewModel = this.owner;
                ServicePair servicePair = (ServicePair) obj;
                Intrinsics.checkNotNullParameter(serviceViewModel, "this$0");
                // Pending subscriptions are cleared before the service is replaced, so work
                // started for the old service is dropped ahead of the reload.
                serviceViewModel.disposables.clear();
                serviceViewModel.service = servicePair.first;
                serviceViewModel.reload();
                return;
            }
            default: {
                ServiceViewModel serviceViewModel = this.owner;
                Result result = (Result) obj;
                Intrinsics.checkNotNullParameter(serviceViewModel, "this$0");
                ((BehaviorSubject) serviceViewModel.resultSubject).onNext(result);
                return;
            }
        }
    }
}
