package cynerio

import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference

/**
 * Weak reference to a proxy; once the proxy is collected it turns up on the relay's reference
 * queue, and [id] names the page endpoint to release.
 */
class RelayCallback<T>(proxy: Proxy<T>, queue: ReferenceQueue<Proxy<*>>) : WeakReference<Proxy<T>>(proxy, queue) {
    val id: String = proxy.id
}
