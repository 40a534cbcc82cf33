/*
 * Sends calls and assignments for one remote path over a Relay and suspends until a reply arrives.
 * Each request gets a fresh UUID and registers a callback holding the coroutine continuation in
 * pendingCallbacks before the message is sent, so the relay's incoming messages can resume it.
 * Proxies and functions passed across are recorded in the relay's maps so that messages addressed
 * to them are routed back. If the relay has been collected, both methods return null at once
 * without sending.
 */
package cynerio

import io.jalbetix.androidsdk.relay.Message
import io.jalbetix.androidsdk.relay.MessageType
import io.jalbetix.androidsdk.relay.ValueType
import io.jalbetix.androidsdk.relay.WireValue
import java.lang.ref.WeakReference
import java.util.UUID
import kotlin.coroutines.suspendCoroutine

internal class Delegate(private val relay: WeakReference<Relay>, private val portName: String, private val path: List<String>) {

    suspend fun apply(arguments: Array<Any?>): Any? {
        val relay = relay.get() ?: return null

        return suspendCoroutine { continuation ->
            val id = UUID.randomUUID().toString()
            // Registered before send so that a fast reply cannot arrive with no listener.
            relay.pendingCallbacks.add(ApplyCallback(relay, id, continuation))

            val wired = arguments
                .asIterable()
                .map { element ->
                    when (element) {
                        is Proxy<*> -> {
                            // Make sure delegate doesn't garbage collected, keep a strong reference
                            relay.delegatesByPort[element.id] = element

                            WireValue(value = hashMapOf(
                                "id" to element.id
                            ), type = ValueType.HANDLER, name = "proxy")
                        }
                        else -> {
                            relay.toWireValue(element)
                        }
                    }
                }

            relay.send(Message(id, type = MessageType.APPLY, path = path, argumentList = wired), portName)
        }
    }

    suspend fun <T> set(value: T): Boolean? {
        val relay = relay.get() ?: return null

        return suspendCoroutine<Boolean> { continuation ->
            val id = UUID.randomUUID().toString()

            // A plain function is wrapped in a new Proxy. For both cases the path is stored under
            // the proxy id and the proxy under the path, which is how JsBridge maps a port back to
            // it.
            val finalValue = if (value is Proxy<*>) {
                // Make sure delegate doesn't garbage collected, keep a strong reference
                relay.delegatesByPath[path] = value
                relay.pathsByPort[value.id] = path

                value
            } else if (value is Function<*>) {
                val delegate = Proxy(value)
                relay.delegatesByPath[path] = delegate
                relay.pathsByPort[delegate.id] = path

                delegate
            } else {
                value
            }

            relay.pendingCallbacks.add(SetCallback(relay, id, continuation))

            relay.send(Message(id, type = MessageType.SET, path = path, value = relay.toWireValue(finalValue)), portName)
        }
    }
}
