package app.webview;

import lambdas.Function0;

import lang.Unit;

import runtime.LambdaBase;

/**
 * Adapts onLoaded to return Unit; onLoaded must not be null or invoke throws.
 */
public final class LoadedCallbackWrapper extends LambdaBase implements Function0 {

    public final Function0<Unit> onLoaded;

    @Override
    public Object invoke() {
        this.onLoaded.invoke();
        return Unit.INSTANCE;
    }

    public LoadedCallbackWrapper(Function0<Unit> onLoaded) {
        super(0);

        this.onLoaded = onLoaded;
    }
}
