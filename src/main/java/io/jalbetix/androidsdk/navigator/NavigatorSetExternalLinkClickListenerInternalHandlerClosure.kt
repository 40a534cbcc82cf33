/*
 * Adapts a URL callback to notification events, passing on the URL and dropping events whose data
 * is null.
 */
package io.jalbetix.androidsdk.navigator

import app.events.NotificationEvent

internal class NavigatorSetExternalLinkClickListenerInternalHandlerClosure(val url: (String) -> Unit) : (NotificationEvent<String?>) -> Unit {
    override fun invoke(notification: NotificationEvent<String?>) {
        val url = notification.data ?: return
        this.url(url)
    }
}
