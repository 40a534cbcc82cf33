/*
 * Zero-argument function object bound to one ShowNetworkError event; invoking it runs that event's
 * own callback and returns Unit, so a dialog button can trigger the retry.
 */
package app.dialog;

import kotlin.jvm.internal.Lambda;

import app.account.navigation.NavigationEvent;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class RetryLambda extends Lambda implements Function0 {
    public final NavigationEvent.ShowNetworkError event;

    public RetryLambda(NavigationEvent.ShowNetworkError showNetworkError) {
        super(0);
        this.event = showNetworkError;
    }

    @Override
    public final Object invoke() {
        this.event.callback.invoke();
        return Unit.INSTANCE;
    }
}
