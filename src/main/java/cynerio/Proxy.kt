package cynerio

import java.util.UUID

/**
 * A Kotlin value the page can call back: it travels to the page as a handler named by [id], and
 * apply messages from the page reach [target].
 */
class Proxy<T>(val target: T?) {
    val id: String = UUID.randomUUID().toString()
}
