package app.webview;

import lambdas.Function0;
import lambdas.Function1;

import lang.Unit;

import runtime.Intrinsics;
import runtime.LambdaBase;

/**
 * Calls each callback given to it; a null entry fails the not-null check.
 */
public final class InvokeCallbackFn extends LambdaBase implements Function1 {

    public static final InvokeCallbackFn INSTANCE = new InvokeCallbackFn();

    public InvokeCallbackFn() {
        super(1);
    }

    @Override
    public Object invoke(Object param1) {
        final Function0 cb = (Function0) param1;
        Intrinsics.checkNotNullParameter(cb, "it");
        cb.invoke();
        return Unit.INSTANCE;
    }
}
