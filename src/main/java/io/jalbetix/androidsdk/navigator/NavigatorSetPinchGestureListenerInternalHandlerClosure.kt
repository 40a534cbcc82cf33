/*
 * Unwraps pinch notifications for a listener that takes a string-and-double pair, and events with
 * null data never reach the listener.
 */
package io.jalbetix.androidsdk.navigator

import app.events.NotificationEvent

internal class NavigatorSetPinchGestureListenerInternalHandlerClosure(val listener: (Pair<String, Double>) -> Unit
) : (NotificationEvent<Pair<String, Double>?>) -> Unit {
    override fun invoke(notification: NotificationEvent<Pair<String, Double>?>) {
        val pinch = notification.data ?: return
        listener(pinch)
    }
}
