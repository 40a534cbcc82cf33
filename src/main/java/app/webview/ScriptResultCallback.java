/*
 * Receives a script's result from the WebView and runs the stored callback, ignoring the result
 * value.
 */
package app.webview;

import android.webkit.ValueCallback;

import io.jalbetix.androidsdk.webview.WebView;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class ScriptResultCallback implements ValueCallback<String> {

    public final Function0<Unit> callback;

    public ScriptResultCallback(Function0<Unit> callback) {
        this.callback = callback;
    }

    @Override
    public final void onReceiveValue(String it) {
        Function0<Unit> called = this.callback;
        WebView.Companion companion = WebView.Companion;
        // With a null callback, receiving a result does nothing.
        if (called != null) {
            called.invoke();
        }

    }
}
