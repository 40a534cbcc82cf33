/*
 * Wraps an isLoading callback as a listener for Boolean notification events.
 */
package io.jalbetix.androidsdk.navigator

import app.events.NotificationEvent

internal class NavigatorAddOnContentIsLoadingHandlerInternalHandlerClosure(private val handler: (isLoading: Boolean) -> Unit): Function1<NotificationEvent<Boolean>, Unit> {
    override fun invoke(notification: NotificationEvent<Boolean>) {
        val data = notification.data

        // A null payload skips the call entirely rather than being treated as false.
        if (data != null) {
            handler(data)
        }
    }

}
