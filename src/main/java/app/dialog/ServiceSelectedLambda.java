/*
 * One-argument function object bound to a SelectService event; invoking it with the chosen Service
 * passes that service to the event's callback and returns Unit.
 */
package app.dialog;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.account.navigation.NavigationEvent;

import com.evsanor.pressreader.android.core.Service;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class ServiceSelectedLambda extends Lambda implements Function1 {
    public final NavigationEvent.SelectService event;

    public ServiceSelectedLambda(NavigationEvent.SelectService selectService) {
        super(1);
        this.event = selectService;
    }

    @Override
    public final Object invoke(Object obj) {
        Service service = (Service) obj;
        // A null service fails here with Kotlin's null-parameter exception before the callback is
        // reached.
        Intrinsics.checkNotNullParameter(service, "service");
        this.event.callback.invoke(service);
        return Unit.INSTANCE;
    }
}
