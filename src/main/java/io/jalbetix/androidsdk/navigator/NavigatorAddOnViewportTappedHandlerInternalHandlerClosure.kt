/*
 * Converts a tap-location callback into a listener that hands on the event's tap location.
 */
package io.jalbetix.androidsdk.navigator

import app.events.NotificationEvent

internal class NavigatorAddOnViewportTappedHandlerInternalHandlerClosure(private val handler: (tapLocation: TapLocation) -> Unit): Function1<NotificationEvent<TapLocation>, Unit> {
    override fun invoke(notification: NotificationEvent<TapLocation>) {
        val data = notification.data

        // Notifications without a tap location are skipped, so the handler never gets null.
        if (data != null) {
            handler(data)
        }
    }

}
