/*
 * Handles the two outcomes of one service's subscription-list fetch: type 0 receives the
 * LocalizationInfo, any other type the Throwable. Both first check that the service still has a
 * subject in the owner's map, so results arriving after removeStaleSubjects dropped it are
 * discarded. Success pushes a Loading result and posts a TrialEligibilityInfo on the event bus;
 * failure pushes the result that ScreenUtils.toFailureResult builds from the error and the owner's
 * context.
 */
package app.bookcatalog;

import io.reactivex.subjects.BehaviorSubject;
import kotlin.jvm.internal.Intrinsics;
import app.common.LocalizationInfo;
import app.common.Result;
import app.events2.TrialEligibilityInfo;
import app.resources.ScreenUtils;
import bus.EventBus;
import com.evsanor.pressreader.android.core.Service;
import io.reactivex.functions.Consumer;

public final class ServiceLoadCallback implements Consumer {
    public final int type;

    /**
     * The service and subject are captured per fetch, so the callback writes to the subject it was
     * created with even if the map has since been given a new subject for the same service.
     */
    public ServiceLoadCallback(ServiceStateManager owner, Service service, BehaviorSubject subject, int i) {
        this.type = i;
        this.owner = owner;
        this.service = service;
        this.subject = subject;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                ServiceStateManager serviceStateManager = this.owner;

                LocalizationInfo localizationInfo = (LocalizationInfo) obj;

                Intrinsics.checkNotNullParameter(serviceStateManager, "this$0");
                Intrinsics.checkNotNullParameter(service, "$service");
                Intrinsics.checkNotNullParameter(subject, "$subject");
                // containsKey checks only that the service is still a key, not that the stored
                // subject is the captured one.
                if (!serviceStateManager.subjects.containsKey(service)) {
                    return;
                }
                Intrinsics.checkNotNullExpressionValue(localizationInfo, "it");
                Result.Loading loading = new Result.Loading(localizationInfo, false);
                BehaviorSubject replaySubject = subject;
                replaySubject.onNext(loading);
                EventBus eventBus = EventBus.instance;
                // The event carries null and is posted on every successful load, whatever the
                // loaded info contains.
                TrialEligibilityInfo trialEligibilityInfo = new TrialEligibilityInfo(null);
                eventBus.bus.post(trialEligibilityInfo);
                return;
            default:
                ServiceStateManager serviceStateManager2 = this.owner;

                Throwable th = (Throwable) obj;

                Intrinsics.checkNotNullParameter(serviceStateManager2, "this$0");
                Intrinsics.checkNotNullParameter(service, "$service");
                Intrinsics.checkNotNullParameter(subject, "$subject");
                if (!serviceStateManager2.subjects.containsKey(service)) {
                    return;
                }
                Intrinsics.checkNotNullExpressionValue(th, "it");
                Result failureResult = ScreenUtils.toFailureResult(th, serviceStateManager2.context);
                BehaviorSubject replaySubject2 = subject;
                replaySubject2.onNext(failureResult);
                return;
        }
    }

    public final BehaviorSubject subject;
    public final ServiceStateManager owner;

    public final Service service;
}
