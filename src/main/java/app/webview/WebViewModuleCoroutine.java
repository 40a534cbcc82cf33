/*
 * Runs a module-exposing script in a WebView as a Kotlin suspend lambda. invokeSuspend wraps the
 * given script in a call that fetches the relay modules for it and exposes them. It then posts
 * that call with the onLoaded callback to the main looper and returns at once without suspending.
 * invoke and create each build a fresh instance bound to the given continuation, and invoke runs
 * that instance's body straight away.
 */
package app.webview;

import android.os.Handler;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import io.jalbetix.androidsdk.webview.WebView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.ResultKt;

import tasks.ScriptRunnable;

@DebugMetadata(
        c = "io.jalbetix.androidsdk.webview.WebView$loadWithModules$onLoadedListener$1",
        f = "WebView.kt",
        l = {},
        m = "invokeSuspend"
)
public final class WebViewModuleCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final WebView view;

    public final String script;

    public final Function0<Unit> onLoaded;

    @Override
    public final Object invokeSuspend(Object result) {

        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        // Rethrows if the coroutine was resumed with a failure, before any script is built.
        ResultKt.throwOnFailure(result);
        WebView view = this.view;

        // script is inserted as raw JavaScript, so it must already be a valid expression.
        final String jsScriptTag = "jalbetix_core.exposeWebviewRelayModules(jalbetix_core.getWebviewRelayModules(" + this.script + "))";
        LoadedCallbackWrapper loadedCallback = new LoadedCallbackWrapper(onLoaded);
        WebView.Companion companion = WebView.Companion;
        // The script is run on the main thread of the view
        Handler handler = new Handler(view.getContext().getMainLooper());
        // onLoaded is handed to the posted runnable, so it is not called within this method.
        handler.post(new ScriptRunnable(view, jsScriptTag, loadedCallback));

        return Unit.INSTANCE;
    }

    public WebViewModuleCoroutine(WebView view, String script, Function0<Unit> onLoaded, Continuation<? super WebViewModuleCoroutine> completion) {
        super(2, (Continuation) completion);

        this.view = view;
        this.script = script;
        this.onLoaded = onLoaded;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        WebViewModuleCoroutine coroutine = new WebViewModuleCoroutine(
                view,
                script,
                onLoaded, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // Runs the new instance's body at once; the scope argument is not used.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new WebViewModuleCoroutine(
                view,
                script,
                onLoaded, (Continuation) completion);
    }
}
