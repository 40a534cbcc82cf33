/*
 * Turns an isStarting callback into a listener that unwraps the Boolean from each notification
 * event.
 */
package io.jalbetix.androidsdk.navigator

import app.events.NotificationEvent

internal class NavigatorAddOnViewportResizeStartImmediateInternalHandlerClosure(private val handler: (isStarting: Boolean) -> Unit): Function1<NotificationEvent<Boolean>, Unit> {
    override fun invoke(notification: NotificationEvent<Boolean>) {
        val data = notification.data

        // No call is made for events whose data is null.
        if (data != null) {
            handler(data)
        }
    }

}
