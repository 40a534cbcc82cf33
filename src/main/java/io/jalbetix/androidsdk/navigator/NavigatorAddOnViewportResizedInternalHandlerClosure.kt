/*
 * Wraps an isEnded callback as a listener that forwards the Boolean carried by each notification
 * event.
 */
package io.jalbetix.androidsdk.navigator

import app.events.NotificationEvent

internal class NavigatorAddOnViewportResizedInternalHandlerClosure(private val handler: (isEnded: Boolean) -> Unit): Function1<NotificationEvent<Boolean>, Unit> {
    override fun invoke(notification: NotificationEvent<Boolean>) {
        val data = notification.data

        // Events without data are ignored rather than reported as false.
        if (data != null) {
            handler(data)
        }
    }

}
