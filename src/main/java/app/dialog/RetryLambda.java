package app.dialog;

import an.Lambda;

import app.account.navigation.NavigationEvent;

import nm.Unit;

import zm.Function0;

/**
 * This retry action for the network error dialog calls back into the event that raised the error.
 */
public final class RetryLambda extends Lambda implements Function0 {
    public final NavigationEvent.ShowNetworkError event;

    public RetryLambda(NavigationEvent.ShowNetworkError showNetworkError) {
        super(0);
        this.event = showNetworkError;
    }

    @Override
    public final Object invoke() {
        this.event.callback.invoke();
        return Unit.a;
    }
}
