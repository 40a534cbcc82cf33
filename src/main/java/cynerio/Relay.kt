/*
 * Binds a WebView's JavaScript to Kotlin by exchanging JSON Message objects. send serialises a
 * message with Moshi and posts a call to the page's exports object on the main thread, and the
 * page answers through JsBridge.postMessageWithOptionalPort. Incoming JSON is dispatched to any
 * Proxy registered for the port and then offered to every pending callback. Three concurrent maps,
 * filled by Delegate, link ports, paths and proxies, and a background loop hands collected proxies
 * from referenceQueue to the main thread. These structures are concurrent because the JavaScript
 * bridge thread, IO coroutines and the main thread all touch them.
 */
package cynerio

import android.os.Handler
import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.handlers.DispatchRunnable
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import io.jalbetix.androidsdk.relay.Message
import io.jalbetix.androidsdk.relay.MessageType
import io.jalbetix.androidsdk.relay.MessageTypeAdapter
import io.jalbetix.androidsdk.relay.ValueType
import io.jalbetix.androidsdk.relay.WireValue
import io.jalbetix.androidsdk.relay.WireValueTypeAdapter
import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * Relay based JavaScript binding.
 */
class Relay(@JvmField val webView: WebView) : CoroutineScope {

    /**
     * Uses the IO dispatcher because the cleanup loop below blocks on the reference queue.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    override val coroutineContext: CoroutineContext
        get() {
            return scope.coroutineContext
        }

    internal val pendingCallbacks = ConcurrentLinkedQueue<MessageListener>()
    internal val referenceQueue = ReferenceQueue<Proxy<*>>()

    internal val pathsByPort = ConcurrentHashMap<String, List<String>>()
    internal val delegatesByPath = ConcurrentHashMap<List<String>, Proxy<*>>()
    internal val delegatesByPort = ConcurrentHashMap<String, Proxy<*>>()

    private val moshi: Moshi

    private val messageAdapter: JsonAdapter<Message>
    private val wireValueAdapter: JsonAdapter<WireValue>

    init {
        moshi = Moshi.Builder().apply {
            // Registered before build so that Message fields of these types are encoded and
            // decoded by them.
            add(MessageTypeAdapter())
            add(WireValueTypeAdapter())
        }.build()

        messageAdapter = moshi.adapter(Message::class.java)
        wireValueAdapter = moshi.adapter(WireValue::class.java)

        // Exposes JsBridge to the page under this global name.
        webView.addJavascriptInterface(JsBridge(), "JalbeTix_Core_WebviewRelay_imports")

        // Watch for proxies that were garbage collected
        val queue = referenceQueue
        // Held weakly so the loop does not keep the relay alive; once the relay is collected, the
        // loop stops at its next check.
        val relayRef = WeakReference(this)
        val mainLooper = webView.context.mainLooper
        launch {
            while (relayRef.get() != null) {
                // Waits up to a second for a collected proxy; cleanup is then handed to the main
                // thread through DispatchRunnable.
                val unreachable = queue.remove(1000L) as RelayCallback<*>? ?: continue
                Handler(mainLooper).post(DispatchRunnable(relayRef.get() ?: break, unreachable))
            }
        }
    }

    fun evaluate(js: String) {
        // A WebView must be used on its main thread, so evaluation is posted rather than run on
        // the caller's thread.
        Handler(webView.context.mainLooper).post(DispatchRunnable(this, js))
    }

    internal fun toWireValue(element: Any?): WireValue {
        return when (element) {
            is Proxy<*> -> {
                // A proxy crosses as a handler reference holding only its id; any other value is
                // sent raw for Moshi to encode.
                WireValue(value = hashMapOf("id" to element.id), type = ValueType.HANDLER, name = "proxy")
            }
            else -> WireValue(value = element, type = ValueType.RAW)
        }
    }

    internal fun send(message: Message, port: String?) {
        val json = messageAdapter.toJson(message)
        val js = "JalbeTix_Core_WebviewRelay_exports.postMessageWithOptionalPort($json)"

        // With a port, the call gets a second quoted argument, so port p1 gives
        // postMessageWithOptionalPort({...},'p1').
        evaluate(if (port != null) {
            "JalbeTix_Core_WebviewRelay_exports.postMessageWithOptionalPort($json,'$port')"
        } else js)
    }

    companion object {

        /**
         * Dispatch the JSON message to the Proxy
         */
        internal fun dispatch(relay: Relay, json: String, proxy: Proxy<*>) {
            val message = relay.messageAdapter.fromJson(json)
            val t = message?.type

            when (t) {
                MessageType.APPLY -> {
                    // Invoke the target function with the received arguments
                    val target = proxy.target
                    if (target != null) {
                        val targs = message!!.argumentList!!.map { it.value }
                        // A Kotlin function object of arity n exposes an invoke taking n Object
                        // parameters. Two arguments therefore look up invoke(Any, Any) and pass
                        // the argument values in order.
                        val method = target.javaClass.getMethod("invoke", *Array(targs.size) { Any::class.java })
                        method.invoke(target, *targs.toTypedArray())
                    }
                }
                else -> TODO("not implemented")
            }
        }
    }

    inner class JsBridge {
        @JavascriptInterface
        fun postMessageWithOptionalPort(json: String, port: String?) {

            // If it's targeting a specific port
            if (port != null) {
                // Check if proxy delegate registered for target
                val proxy = pathsByPort[port]?.let {
                    delegatesByPath[it]
                }
                // Dispatch to proxy
                if (proxy != null) {
                    dispatch(this@Relay, json, proxy)
                }
                // Check if proxy delegate is using this message port
                delegatesByPort[port]?.let {
                    dispatch(this@Relay, json, it)
                }
            }

            // Every message, with or without a port, is offered to all pending callbacks; the
            // concurrent queue's iterator tolerates callbacks being removed while it runs.
            pendingCallbacks.iterator().forEach {
                it.onMessage(json)
            }
        }
    }
}
