/*
 * Extends the Android WebView with JavaScript enabled and a caller-supplied client, and drives the
 * page through evaluated scripts. setTitle posts a quoted document.title assignment to the main
 * looper. runScriptAndDetach uses setTitle to apply the label before it runs a script. Both
 * action-mode overrides substitute SelectionActionMode for the callback passed in, and the gesture
 * listeners are only stored.
 */
package io.jalbetix.androidsdk.webview

import android.content.Context
import android.os.Handler
import android.view.ActionMode
import android.webkit.WebSettings
import app.webview.ModuleWebViewClient
import app.webview.SelectionActionMode
import app.webview.WebViewLoadedAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import objects.ObjectRegistry
import org.json.JSONObject

internal class WebView(context: Context, private val webViewClient: ModuleWebViewClient) :
    android.webkit.WebView(context)
{
    companion object {
        /**
         * Lives in the companion, so every instance shares this one two-level map keyed by
         * strings.
         */
        internal val objectCache = HashMap<String, HashMap<String, ObjectRegistry.Entry>>()
        @JvmStatic
        fun runScriptAndDetach(view: WebView, s:String, eventHandler: () -> Unit) {
            view.setTitle(view.label)
            GlobalScope.launch(Dispatchers.Main) {
                view.evaluateJavascript(s) { eventHandler() }
            }
            val clientCallback = WebViewLoadedAction(view, s, eventHandler)
            view.webViewClient.callbacks.remove(clientCallback)
        }
    }
    /**
     * Starts as the simple class name, WebView; runScriptAndDetach writes it into the page title.
     */
    internal var label: String?
    var tapListener: (( x:Float, y:Float) -> Unit)? = null
    var pinchListener: (( direction:String, velocity:Double) -> Unit)? = null

    init {
        val density = this.getResources().getDisplayMetrics().density
        // WebSettings
        val webSettings: WebSettings = this.getSettings()
        webSettings.setJavaScriptEnabled(true)
        // Client
        this.setWebViewClient(webViewClient)
        // Initial Title
        this.setTitle(WebView::class.simpleName)
        // Set label to title
        this.label = WebView::class.simpleName
        LinkedHashMap<String, Any>()
    }

    fun setPinchGestureListener(listener: (direction:String, velocity:Double) -> Unit) {
        pinchListener = listener
    }

    fun setTapGestureListener(listener: (x:Float, y:Float) -> Unit) {
        tapListener = listener
    }

    /**
     * A null title becomes the text null through toString. Quoting turns a"b into
     * document.title="a\"b". The Handler on the main looper moves evaluation onto the UI thread
     * for any caller.
     */
    fun setTitle(title: String?) {
        // Quote the title as a JS string literal so it cannot break out of the script
        val code = "document.title=${JSONObject.quote(title.toString())}"
        val executionTask = Runnable { evaluateJavascript(code, null) }
        val uiHandler: Handler = Handler(context.mainLooper)
        uiHandler.post(executionTask)
    }

    /**
     * Ignores the incoming callback and always starts the mode with a new SelectionActionMode.
     */
    override fun startActionMode(callback: ActionMode.Callback?): ActionMode? {
        val actionMode : ActionMode = super.startActionMode(SelectionActionMode())
        return actionMode
    }

    /**
     * Makes the same substitution and passes the requested type through unchanged.
     */
    override fun startActionMode(
        callback: ActionMode.Callback?,
        type: Int
    ): ActionMode? {
        val actionMode : ActionMode = super.startActionMode(SelectionActionMode(), type)
        return actionMode
    }

}
