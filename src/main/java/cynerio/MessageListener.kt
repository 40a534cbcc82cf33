package cynerio

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import io.jalbetix.androidsdk.relay.WireValue
import io.jalbetix.androidsdk.relay.WireValueTypeAdapter

/**
 * Offered every message the page sends; each listener checks whether it is the reply it waits for.
 */
interface MessageListener {
    fun onMessage(json: String)
}

private val replyAdapter: JsonAdapter<WireValue> =
        Moshi.Builder().add(WireValueTypeAdapter()).build().adapter(WireValue::class.java)

/** The page's reply to the message [id], or null when [json] is not that reply. */
internal fun parseReply(json: String, id: String): WireValue? {
    return try {
        replyAdapter.fromJson(json)?.takeIf { it.id == id }
    } catch (e: Exception) {
        // Other messages (calls from the page, replies of other types) don't read as this reply.
        null
    }
}

/** Text of an error the page threw: its message field, else the raw value. */
internal fun errorText(value: Any?): String {
    return (value as? Map<*, *>)?.get("message")?.toString() ?: value.toString()
}
