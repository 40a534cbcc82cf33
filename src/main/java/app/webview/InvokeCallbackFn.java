/*
 * Runs the zero-argument callback it is given and returns Unit; ModuleWebViewClient applies it to
 * each callback when a page finishes loading.
 */
package app.webview;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class InvokeCallbackFn extends Lambda implements Function1 {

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
