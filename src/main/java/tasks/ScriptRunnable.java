package tasks;

import app.webview.ScriptResultCallback;

import io.jalbetix.androidsdk.webview.WebView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs a script in the web view (on the thread it is posted to, the view's main thread) and calls
 * the callback once the script has returned.
 */
public final class ScriptRunnable implements Runnable {

    public final WebView view;
    public final String script;
    public final Function0<Unit> callback;

    public ScriptRunnable(WebView view, String script, Function0<Unit> callback) {
        this.view = view;
        this.script = script;
        this.callback = callback;
    }

    @Override
    public void run() {
        view.evaluateJavascript(script, new ScriptResultCallback(callback));
    }
}
