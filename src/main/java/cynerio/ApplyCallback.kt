package cynerio

import io.jalbetix.androidsdk.relay.ValueType
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Waits for the page's reply to the apply message [id]: resumes with the returned value, or with
 * an exception when the page reports that the call threw.
 */
internal class ApplyCallback(
        private val relay: Relay,
        private val id: String,
        private val continuation: Continuation<Any?>
) : MessageListener {

    override fun onMessage(json: String) {
        val reply = parseReply(json, id) ?: return
        // Only the first reply counts; the callback leaves the queue before resuming.
        if (!relay.pendingCallbacks.remove(this)) {
            return
        }
        if (reply.type == ValueType.THROW) {
            continuation.resumeWithException(IllegalStateException(errorText(reply.value)))
        } else {
            continuation.resume(reply.value)
        }
    }
}
