/*
 * Deferred action that sets an Appboy user's email subscription from the promotionalEnabled flag
 * of a UserInfo. It reads the flag only when invoked, so a change to that UserInfo before then is
 * reflected.
 */
package app.tracking;

import com.appboy.AppboyUser;
import com.appboy.enums.NotificationSubscriptionType;
import com.evsanor.pressreader.android.view.model.UserInfo;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SetEmailSubscriptionAction extends Lambda implements Function0 {
    public final AppboyUser user;
    public final UserInfo userInfo;

    public SetEmailSubscriptionAction(AppboyUser appboyUser, UserInfo userInfo) {
        super(0);
        this.user = appboyUser;
        this.userInfo = userInfo;
    }

    @Override
    public Object invoke() {
        NotificationSubscriptionType notificationSubscriptionType;
        AppboyUser appboyUser = this.user;
        boolean subscribed = this.userInfo.promotionalEnabled;
        // promotionalEnabled true gives OPTED_IN and false gives UNSUBSCRIBED; this action never
        // writes the plain SUBSCRIBED state.
        if (subscribed) {
            notificationSubscriptionType = NotificationSubscriptionType.OPTED_IN;
        } else if (!subscribed) {
            notificationSubscriptionType = NotificationSubscriptionType.UNSUBSCRIBED;
        } else {
            throw new NoWhenBranchMatchedException();
        }
        appboyUser.setEmailNotificationSubscriptionType(notificationSubscriptionType);
        return Unit.INSTANCE;
    }
}
