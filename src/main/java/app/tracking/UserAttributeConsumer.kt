/*
 * Sends user attributes to an AppboyUser when an Rx callback delivers a result, with the path
 * chosen by the constructor's mode. In mode 0 a UserInfo result is checked field by field through
 * AnalyticsTracker.putIfChanged against owner.storage, and each call is given an action object
 * built from the same user and data. Any other mode writes a LocalizationInfo's plan name and type
 * straight to the user. A null result does nothing in either path.
 */
package app.tracking

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import app.common.LocalizationInfo
import io.reactivex.functions.BiConsumer
import com.appboy.AppboyUser
import com.evsanor.pressreader.android.view.model.UserInfo

// mode 0 syncs profile and push attributes from UserInfo, any other mode syncs the subscription
class UserAttributeConsumer(
    private val owner: AnalyticsTracker,
    private val user: AppboyUser,
    private val mode: Int
) : BiConsumer<Any?, Any?> {

    override fun accept(result: Any?, throwable: Any?) {
        when (mode) {
            0 -> {
                // The nullable cast lets null through, but a result of another type throws
                // ClassCastException.
                val userInfo = result as UserInfo?
                userInfo?.let {
                    AnalyticsTracker.putIfChanged(owner.storage, "firstName", userInfo.firstName, SetFirstNameAction(user, userInfo))
                    AnalyticsTracker.putIfChanged(owner.storage, "lastName", userInfo.lastName, SetLastNameAction(user, userInfo))
                    AnalyticsTracker.putIfChanged(owner.storage, "email", userInfo.email, SetEmailAction(user, userInfo))
                    // The boolean is stored as its string form, "true" or "false", so putIfChanged
                    // compares it like the other text values.
                    AnalyticsTracker.putIfChanged(
                        owner.storage,
                        "casl",
                        userInfo.promotionalEnabled.toString(),
                        SetEmailSubscriptionAction(
                            user,
                            userInfo
                        )
                    )
                    // Push counts as enabled only if notifications are on for the app and, on
                    // Android O and later, the named channel's importance is not IMPORTANCE_NONE.
                    var notificationsEnabled = NotificationManagerCompat.from(owner.context).areNotificationsEnabled()
                    // on Android O and later the app channel itself may be muted
                    if (notificationsEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val nm =
                            owner.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        val mChannel =
                            nm.getNotificationChannel("com.evsanor.pressreader.android.channel")
                        notificationsEnabled =
                            mChannel.importance != NotificationManager.IMPORTANCE_NONE
                    }
                    AnalyticsTracker.putIfChanged(
                        owner.storage,
                        "push_enabled",
                        notificationsEnabled.toString(),
                        SetPushSubscriptionAction(user, notificationsEnabled)
                    )
                }
            }
            else -> {
                val localizationInfo = result as LocalizationInfo?
                localizationInfo?.let {
                    // Unlike the mode 0 path, these values are written on every call with no
                    // comparison against storage.
                    user.setCustomUserAttribute("SubscriptionName", localizationInfo.planName)
                    user.setCustomUserAttribute("SubscriptionType", localizationInfo.planType)
                }
            }
        }
    }
}
