/*
 * Adapts an isStarting callback into a listener for Boolean notification events, passing the value
 * on only when present.
 */
package io.jalbetix.androidsdk.navigator

import app.events.NotificationEvent

internal class NavigatorAddOnViewportResizeStartInternalHandlerClosure(private val handler: (isStarting: Boolean) -> Unit): Function1<NotificationEvent<Boolean>, Unit> {
    override fun invoke(notification: NotificationEvent<Boolean>) {
        val data = notification.data

        // A missing payload means no call, not a call with false.
        if (data != null) {
            handler(data)
        }
    }

}
