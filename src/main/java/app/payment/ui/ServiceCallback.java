/*
 * Kotlin one-argument function that casts its argument to Service, throws if it is null, forwards
 * it to the select-service event's callback and returns Unit.
 */
package app.payment.ui;

import com.evsanor.pressreader.android.core.Service;

import app.account.navigation.NavigationEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ServiceCallback extends Lambda implements Function1 {
    public final NavigationEvent.SelectService $action;

    @Override
    public Object invoke(Object obj) {
        Service service = (Service) obj;
        // The check names the parameter service in the thrown exception.
        Intrinsics.checkNotNullParameter(service, "service");
        this.$action.callback.invoke(service);
        return Unit.INSTANCE;
    }

    public ServiceCallback(NavigationEvent.SelectService selectService) {
        super(1);
        this.$action = selectService;
    }
}
