/*
 * Routes four kinds of EventBus events into a ServiceStateManager, picking the handler by the type
 * code given at construction: 0 for ServicePair, 1 for ServiceFlag, 2 for
 * UserSubscriptionLoadedEvent and any other value for ServiceHolder. The owner subscribes one
 * instance per event class, so each cast in accept matches the stream it is attached to. Handlers
 * prune subjects for services no longer listed, start loads, or push values into a service's
 * BehaviorSubject.
 */
package app.bookcatalog;

import io.reactivex.subjects.BehaviorSubject;
import kotlin.jvm.internal.Intrinsics;
import app.common.LocalizationInfo;
import app.common.Result;
import app.events2.ServiceFlag;
import app.events2.ServiceHolder;
import app.events2.ServicePair;
import app.events2.UserSubscriptionLoadedEvent;
import com.evsanor.pressreader.android.core.Service;
import io.reactivex.functions.Consumer;

public final class ServiceEventListener implements Consumer {
    /**
     * Chooses the branch in accept and must match the event class of the stream this listener is
     * subscribed to, or the cast fails with ClassCastException.
     */
    public final int type;

    public ServiceEventListener(ServiceStateManager owner, int i) {
        this.type = i;
        this.owner = owner;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                ServiceStateManager serviceStateManager = this.owner;

                ServicePair servicePair = (ServicePair) obj;


                Intrinsics.checkNotNullParameter(serviceStateManager, "this$0");
                // Pruning runs first so subjects for services dropped from the list are removed
                // before the changed service is loaded, which creates its subject if needed.
                serviceStateManager.removeStaleSubjects();
                Service changedService = servicePair.first;
                Intrinsics.checkNotNullExpressionValue(changedService, "it.service");
                serviceStateManager.subscribeToService(changedService);
                return;
            case 1:
                ServiceStateManager serviceStateManager2 = this.owner;

                ServiceFlag serviceFlag = (ServiceFlag) obj;

                Intrinsics.checkNotNullParameter(serviceStateManager2, "this$0");
                serviceStateManager2.removeStaleSubjects();
                return;
            case 2:
                ServiceStateManager serviceStateManager3 = this.owner;

                UserSubscriptionLoadedEvent userSubscriptionLoadedEvent = (UserSubscriptionLoadedEvent) obj;

                Intrinsics.checkNotNullParameter(serviceStateManager3, "this$0");
                // Only an existing subject is updated; an event for a service with no subject is
                // ignored rather than creating one.
                BehaviorSubject<Result<LocalizationInfo>> findSubject = serviceStateManager3.findSubject(userSubscriptionLoadedEvent.service);
                if (findSubject != null) {
                    LocalizationInfo localizationInfo = userSubscriptionLoadedEvent.status;
                    findSubject.onNext(new Result.Loading<>(localizationInfo, false));
                    return;
                }
                return;
            default:
                ServiceStateManager serviceStateManager4 = this.owner;

                ServiceHolder serviceHolder = (ServiceHolder) obj;

                Intrinsics.checkNotNullParameter(serviceStateManager4, "this$0");
                Service service = serviceHolder.service;
                // The subject is reset to Idle before subscribeToService, so its load check sees
                // Idle instead of whatever result the service held before.
                BehaviorSubject<Result<LocalizationInfo>> orCreateSubject = serviceStateManager4.getOrCreateSubject(service);
                Result.Idle idle = new Result.Idle();
                orCreateSubject.onNext(idle);
                serviceStateManager4.subscribeToService(serviceHolder.service);
                return;
        }
    }

    public final ServiceStateManager owner;
}
