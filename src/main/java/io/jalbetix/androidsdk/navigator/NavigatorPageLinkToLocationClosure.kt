/*
 * Suspend block that asks the navigator's script bridge to resolve a page-link JSON object into a
 * Locator and publishes the result through the shared AtomicReference for the caller.
 */
package io.jalbetix.androidsdk.navigator

import io.jalbetix.androidsdk.publication.Locator
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import reporting.ErrorReporter
import reporting.NavigatorOperation
import java.util.concurrent.atomic.AtomicReference

internal class NavigatorPageLinkToLocationClosure(
    val newLocator: AtomicReference<Locator?>,
    val navigator: Navigator,
    val linkObject: JSONObject
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val jsNavigator = navigator.jsNavigator
            // A result that is not a Locator is stored as null.
            newLocator.set(jsNavigator.delegate("pageLinkToLocation").apply(arrayOf<Any?>(linkObject)) as? Locator)
        } catch (error: Exception) {
            // Failures are reported and swallowed, so the reference keeps its earlier value.
            ErrorReporter.report(NavigatorOperation.pageLinkToLocation, error)
        }
    }
}
