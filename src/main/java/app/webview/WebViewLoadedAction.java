/*
 * Stores a view, a script and a completion callback; when invoked as a no-argument function it
 * hands them to WebView.runScriptAndDetach and returns Unit.
 */
package app.webview;

import io.jalbetix.androidsdk.webview.WebView;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class WebViewLoadedAction extends FunctionReferenceImpl implements Function0 {

    public final WebView view;

    public final String script;

    public final Function0<Unit> onLoaded;

    @Override
    public Object invoke() {
        WebView.runScriptAndDetach(this.view, this.script, this.onLoaded);
        return Unit.INSTANCE;
    }

    public WebViewLoadedAction(WebView view, String script, Function0<Unit> onLoaded) {
        // Passes arity 0 together with the name and signature that Kotlin reflection and the
        // reference's string form report.
        super(0,
                Intrinsics.Kotlin.class,
                "onLoadedListener",
                "loadWithModules$onLoadedListener(Lio/jalbetix/androidsdk/webview/WebView;Ljava/lang/String;Lkotlin/jvm/functions/Function0;)V",
                0);

        this.view = view;
        this.script = script;
        this.onLoaded = onLoaded;
    }
}
