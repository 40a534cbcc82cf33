/*
 * Adapts a selection-info callback into a listener for notification events, forwarding only the
 * data they carry.
 */
package io.jalbetix.androidsdk.navigator

import app.events.NotificationEvent

internal class NavigatorAddSelectionChangedHandlerInternalHandlerClosure(private val handler: (selectionInfo: SelectionInfo) -> Unit): Function1<NotificationEvent<SelectionInfo>, Unit> {
    override fun invoke(notification: NotificationEvent<SelectionInfo>) {
        val data = notification.data

        // The null check keeps null selection info from reaching the handler.
        if (data != null) {
            handler(data)
        }
    }

}
