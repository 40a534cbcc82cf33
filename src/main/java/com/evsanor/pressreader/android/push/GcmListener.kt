/*
 * Receives Firebase Cloud Messaging data messages, offers each one to the registered push
 * listeners first, and otherwise turns the message's string fields into a system notification.
 * Keys in message.data drive every step. Sync flags schedule SyncScheduler, and content_title and
 * content_text are required. Optional command, channel_id, description, icon, image and actions
 * keys add a deep link, a channel, a text style, a large icon, a picture and buttons to a single
 * builder, which is posted last. New registration tokens are stored in remote config and
 * preferences, then passed to the same listener list.
 */
package com.evsanor.pressreader.android.push

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import com.bdfm.bdmag.android.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonParser
import app.di.AppComponent4 as AppComponent
import app.imagetransform.TopCropTransformation
import app.dispatch.Logger
import push.messaging.PushListener
import app.dispatch2.StringPreferences
import sync.SyncScheduler

/**
 * Handle incoming data message from Google Cloud Messaging service.
 */
class GcmListener : FirebaseMessagingService() {
    companion object {
        private const val TAG = "GcmListener"
        /**
         * The id is fixed, so each notification posted here replaces the one this service showed
         * before instead of stacking.
         */
        private const val NOTIFICATION_ID = 11031982

        /**
         * Shared by every instance and changed from outside; listeners are consulted in list order
         * for both messages and new tokens.
         */
        @JvmField
        val listeners = mutableListOf<PushListener>()
    }

    /**
     * Called when message is received.
     *
     * @param message Object representing the message received.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        Logger.debug(TAG, "bundle: ${message.data}")
        // Stays true when the list is empty, so default handling runs when no listener is
        // registered.
        var shouldProcessDefault = true
        for (listener in listeners) {
            // Read inside the loop. When providerName is non-empty, the first listener is still
            // called, then the loop stops and default handling is skipped whatever that listener
            // returns.
            val isNotError = AppComponent.instance.appSettings.push.providerName.isEmpty()
            val isHandled = listener.handleRemoteMessage(message)
            if (isHandled || !isNotError) {
                shouldProcessDefault = false
                break
            }
        }

        if (shouldProcessDefault) {
            val bundle = message.data
            if (bundle.isNotEmpty()) {
                val app = AppComponent.instance

                // content-available only schedules a sync and still goes on to show a
                // notification. do-get-messages-only schedules and returns without one. When both
                // are "1", only the first branch runs.
                if (bundle["content-available"] == "1") {
                    SyncScheduler.schedule(this@GcmListener)
                } else if (bundle["do-get-messages-only"] == "1") {
                    SyncScheduler.schedule(this@GcmListener)
                    return
                }

                val title = bundle["content_title"]
                val body = bundle["content_text"]
                val description = bundle["description"]
                // Title and text are both required; a message missing either shows nothing, though
                // a sync may already have been scheduled above.
                if (title.isNullOrEmpty() || body.isNullOrEmpty()) {
                    return
                }

                // A blank or unparsable command leaves uri null, and the notification is built
                // without a deep link.
                val uri = bundle["command"]?.takeIf { it.isNotEmpty() }?.let {
                    try {
                        Uri.parse(it)
                    } catch (e: Throwable) {
                        Logger.error(TAG, e)
                        null
                    }
                }?.run {
                    if (!app.appSettings.deepLinks.useAppScheme) {
                        this
                    } else {
                        val updatedUri = buildUpon()
                        updatedUri.scheme(applicationContext.resources.getString(R.string.scheme))
                        updatedUri.authority(applicationContext.packageName)
                        updatedUri.build()
                    }
                }

                // Only the three listed channel ids are accepted; any other value or a missing key
                // falls back to the default channel.
                val channelId = bundle["channel_id"]?.takeIf {
                    it == "com.evsanor.pressreader.android.channel_download" ||
                            it == "com.evsanor.pressreader.android.channel" ||
                            it == "com.evsanor.pressreader.android.channel_breaking_news"
                } ?: "com.evsanor.pressreader.android.channel"

                val notificationBuilder = app.timeProvider
                        .buildNotification(
                                this,
                                uri,
                                null,
                                title,
                                body,
                                channelId
                        )

                // add description
                if (!description.isNullOrEmpty()) {
                    // Set before the image step, which replaces this style if an image loads.
                    with(NotificationCompat.BigTextStyle()) {
                        bigText(description)
                        notificationBuilder.setStyle(this)
                    }
                }

                // add icon if exists
                bundle["icon"]?.takeIf { it.isNotEmpty() }?.let {
                    try {
                        // 64 density-independent pixels converted to device pixels, e.g. 128 px at
                        // density 2.0.
                        val px = (64 * baseContext.resources.displayMetrics.density).toInt()
                        // get() blocks until Glide finishes; any failure is swallowed and the
                        // notification simply has no large icon.
                        val bitmap = Glide.with(baseContext)
                                .asBitmap()
                                .load(it)
                                .submit(px, px)
                                .get()
                        notificationBuilder.setLargeIcon(bitmap)
                    } catch (e: Throwable) {
                    }
                }

                // add image if exists
                bundle["image"]?.takeIf { it.isNotEmpty() }?.let {
                    try {
                        // limit size of image
                        val px = (450 * baseContext.resources.displayMetrics.density).toInt()
                        // Requests a top-cropped bitmap 450 dp wide and half as tall, e.g. 900 by
                        // 450 px at density 2.0; on failure the earlier text style stays.
                        val bitmap = Glide.with(baseContext)
                                .asBitmap()
                                .load(it)
                                .apply(RequestOptions().transform(TopCropTransformation()))
                                .submit(px, px / 2)
                                .get()
                        with(NotificationCompat.BigPictureStyle()) {
                            bigPicture(bitmap)
                            // Falls back to body only when description is null; an empty
                            // description is passed as is.
                            setSummaryText(description ?: body)
                            notificationBuilder.setStyle(this)
                        }
                    } catch (e: Throwable) {
                    }
                }

                // add buttons if exists
                bundle["actions"]?.takeIf { it.isNotEmpty() }?.let {
                    try {
                        // Expects a JSON array of objects with string command and content_title
                        // members. Anything else throws, which ends the loop and keeps only the
                        // buttons added so far.
                        val el = JsonParser().parse(it)
                        if (el.isJsonArray) {
                            for (actionJson in el.asJsonArray) {
                                val jsonObject = actionJson.asJsonObject
                                // An action is skipped when createHomeIntent gives no intent.
                                val intent = app.pageCache.createHomeIntent() ?: continue

                                // CLEAR_TOP, the VIEW action and the action's command as data make
                                // the button open that URI through the home intent.
                                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                intent.data = Uri.parse(jsonObject["command"].asString)
                                intent.action = Intent.ACTION_VIEW

                                val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
                                // Every button in one message uses the hash of the whole actions
                                // string as its request code; their intents still differ by data
                                // URI, so each keeps its own PendingIntent. ONE_SHOT lets each be
                                // sent once, and IMMUTABLE is added from API 23.
                                val pendingIntent = PendingIntent.getActivity(
                                        baseContext,
                                        it.hashCode(),
                                        intent,
                                        PendingIntent.FLAG_ONE_SHOT or flag
                                )
                                // Buttons get no icon (0) and use content_title as their label.
                                notificationBuilder.addAction(
                                        0, jsonObject["content_title"].asString, pendingIntent
                                )
                            }
                        }
                    } catch (e: Throwable) {
                    }
                }

                // display the notification
                val notificationManager = baseContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.notify(
                        NOTIFICATION_ID,
                        notificationBuilder.build()
                )
            }
        }
    }

    override fun onNewToken(token: String) {
        val rc = AppComponent.instance.remoteConfig
        rc.pushId = token
        // The token is kept both in remote config for the running process and in mainPrefs under
        // push_id before listeners hear of it.
        StringPreferences.putString(rc.mainPrefs, "push_id", token)
        for (listener in listeners) {
            listener.onTokenReceived(token)
        }
    }
}
