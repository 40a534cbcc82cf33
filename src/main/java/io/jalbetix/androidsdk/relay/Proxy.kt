package io.jalbetix.androidsdk.relay

/**
 * Handle on a JavaScript object on the other side of the relay. [delegate] names a member of it
 * (a path of property names); the delegate calls that member or sets it through the [Channel]
 * that carries the relay's messages.
 */
class Proxy(private val channel: Channel, val path: List<String> = emptyList()) {

    /**
     * Carries apply and set messages to the JavaScript side and returns their results; a result
     * that is a JavaScript object comes back as a Proxy.
     */
    interface Channel {
        suspend fun apply(path: List<String>, arguments: Array<Any?>): Any?
        suspend fun set(path: List<String>, value: Any?): Boolean
    }

    fun delegate(vararg names: String): Delegate = Delegate(channel, path + names)

    class Delegate internal constructor(private val channel: Channel, val path: List<String>) {

        /** Calls the member with [arguments]; failures on the JavaScript side throw. */
        suspend fun apply(arguments: Array<Any?>): Any? = channel.apply(path, arguments)

        /** Sets the member; a Kotlin function travels as a handler the JavaScript side can call. */
        suspend fun setValue(value: Any?): Boolean = channel.set(path, value)
    }
}
