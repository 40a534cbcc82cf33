/*
 * Adapts a Unit-returning callback to a raw Function0 that forwards each call to it and returns
 * Unit.
 */
package app.webview;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

public final class LoadedCallbackWrapper extends Lambda implements Function0 {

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
