/*
 * Wraps a callback taking a list of locators as a listener for notification events, calling it
 * only when the event carries data.
 */
package io.jalbetix.androidsdk.navigator

import app.events.NotificationEvent
import io.jalbetix.androidsdk.publication.Locator

internal class NavigatorAddLocationChangedHandlerInternalHandlerClosure(private val handler: (locations: List<Locator>) -> Unit): Function1<NotificationEvent<List<Locator>>, Unit> {
    override fun invoke(notification: NotificationEvent<List<Locator>>) {
        val data = notification.data

        // An empty list is not null, so it is still passed to the handler.
        if (data != null) {
            handler(data)
        }
    }

}
