/*
 * Adapts a callback that takes selected-highlight info into a listener for notification events,
 * forwarding only the event's data.
 */
package io.jalbetix.androidsdk.navigator

import app.events.NotificationEvent

internal class NavigatorAddHighlightSelectedHandlerInternalHandlerClosure(private val handler: (selectedHighlightInfo: SelectedHighlightInfo) -> Unit): Function1<NotificationEvent<SelectedHighlightInfo>, Unit> {
    override fun invoke(notification: NotificationEvent<SelectedHighlightInfo>) {
        val data = notification.data

        // Events with no data are dropped, so the handler never sees null.
        if (data != null) {
            handler(data)
        }
    }

}
