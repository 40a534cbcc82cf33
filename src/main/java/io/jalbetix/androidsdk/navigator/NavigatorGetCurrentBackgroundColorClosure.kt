/*
 * Coroutine body that calls the navigator's "getCurrentBackgroundColor" relay, passing the reading
 * mode when set, and reports the resulting string or an error to the callback.
 */
package io.jalbetix.androidsdk.navigator

import android.util.Log
import kotlinx.coroutines.CoroutineScope

internal class NavigatorGetCurrentBackgroundColorClosure(
    private val readingMode: ReadingMode?,
    private val callback: (String?, Exception?) -> Unit,
    private val navigator: Navigator
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val colorString: String? = try {
            val relay = navigator.jsNavigator.delegate("getCurrentBackgroundColor")
            // With no reading mode, the relay gets an empty argument array, not one null argument.
            val args = if (readingMode != null) arrayOf<Any?>(readingMode) else arrayOf<Any?>()
            // A non-String result becomes null and is reported as an error below.
            relay.apply(args) as? String
        } catch (e: Exception) {
            // Exceptions are logged and turned into null, so the callback still runs exactly once.
            Log.e("Navigator", NavigatorError.errorDescription(e).message.toString())
            null
        }

        if (colorString != null) {
            callback.invoke(colorString, null)
        } else {
            callback.invoke(null, Exception("Could not get background color"))
        }
    }
}
