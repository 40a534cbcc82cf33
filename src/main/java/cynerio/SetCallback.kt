package cynerio

import io.jalbetix.androidsdk.relay.ValueType
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Waits for the page's reply to the set message [id]: true when the page stored the value (or
 * answered without a boolean), false when it reports an error.
 */
internal class SetCallback(
        private val relay: Relay,
        private val id: String,
        private val continuation: Continuation<Boolean>
) : MessageListener {

    override fun onMessage(json: String) {
        val reply = parseReply(json, id) ?: return
        if (!relay.pendingCallbacks.remove(this)) {
            return
        }
        continuation.resume(reply.type != ValueType.THROW && (reply.value as? Boolean ?: true))
    }
}
