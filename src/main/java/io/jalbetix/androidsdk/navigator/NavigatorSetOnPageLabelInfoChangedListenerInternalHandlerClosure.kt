/*
 * Adapts a page-label-info handler to notification events: events carrying a list are forwarded,
 * and events with null data are dropped.
 */
package io.jalbetix.androidsdk.navigator

import app.events.NotificationEvent

internal class NavigatorSetOnPageLabelInfoChangedListenerInternalHandlerClosure(val handler: (List<PageLabelInfo>) -> Unit) : (NotificationEvent<List<PageLabelInfo>?>) -> Unit {
    override fun invoke(notification: NotificationEvent<List<PageLabelInfo>?>) {
        val pageLabelInfo = notification.data ?: return
        // An empty list still reaches the handler.
        handler(pageLabelInfo)
    }
}
