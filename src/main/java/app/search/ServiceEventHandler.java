/*
 * Bus event consumer for ServiceStatusViewModel; index 0 handles service-added pairs and any other
 * index handles service flags.
 */
package app.search;

import com.evsanor.pressreader.android.core.Service;
import app.events2.ServiceFlag;
import app.events2.ServicePair;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceEventHandler implements io.reactivex.functions.Consumer {
    public final int index;
    public final ServiceStatusViewModel owner;

    public ServiceEventHandler(ServiceStatusViewModel viewModel, int i) {
        this.index = i;
        this.owner = viewModel;
    }

    @Override 
    public final void accept(Object obj) {
        switch (this.index) {
            case 0: {
                ServiceStatusViewModel viewModel = this.owner;
                ServicePair serviceAddedEvent = (ServicePair) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                Service service = serviceAddedEvent.first;
                // Only a non-null service marked dirty is passed on; other pair events are
                // dropped.
                if (service != null && service.dirty) {
                    Intrinsics.checkNotNullExpressionValue(service, "serviceAddedEvent.service");
                    viewModel.onServiceAdded(service);
                }
                return;
            }
            default: {
                ServiceStatusViewModel viewModel = this.owner;
                ServiceFlag serviceFlag = (ServiceFlag) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                // The flag's service is only null-checked, and a null one throws before any state
                // changes.
                Intrinsics.checkNotNullExpressionValue(serviceFlag.service, "it.service");
                // Idle then null on the same live data: observers active on the main thread
                // receive Idle once, and the reset keeps later observers from receiving it again.
                viewModel.actionEvents.setValue(new SearchState.Idle());
                viewModel.actionEvents.setValue(null);
                return;
            }
        }
    }
}
