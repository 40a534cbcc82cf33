/*
 * Deferred action that sets an Appboy user's push subscription from a boolean held in a
 * Ref.BooleanRef: true gives SUBSCRIBED and false gives UNSUBSCRIBED.
 */
package app.tracking;

import com.appboy.AppboyUser;
import com.appboy.enums.NotificationSubscriptionType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class SetPushSubscriptionAction extends Lambda implements Function0 {
    public final AppboyUser user;
    public final Ref.BooleanRef prefs;

    /**
     * The ref is kept rather than read here, so a change to its element after construction decides
     * the state a later invoke writes.
     */
    public SetPushSubscriptionAction(AppboyUser appboyUser, Ref.BooleanRef notificationSettings) {
        super(0);
        this.user = appboyUser;
        this.prefs = notificationSettings;
    }

    /** With a flag fixed when the action is made. */
    public SetPushSubscriptionAction(AppboyUser appboyUser, boolean subscribed) {
        this(appboyUser, new Ref.BooleanRef());
        this.prefs.element = subscribed;
    }

    @Override
    public Object invoke() {
        this.user.setPushNotificationSubscriptionType(this.prefs.element ? NotificationSubscriptionType.SUBSCRIBED : NotificationSubscriptionType.UNSUBSCRIBED);
        return Unit.INSTANCE;
    }
}
