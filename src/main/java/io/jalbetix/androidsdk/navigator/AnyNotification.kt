package io.jalbetix.androidsdk.navigator

import app.events.NotificationEvent

/** A notification as the event registry keeps it, whatever its payload. */
typealias AnyNotification = NotificationEvent<Any>
