/*
 * Deferred action that copies the email from a UserInfo onto an Appboy user when invoked. The
 * field is read at invoke time, not at construction, and Unit is returned.
 */
package app.tracking;

import com.appboy.AppboyUser;
import com.evsanor.pressreader.android.view.model.UserInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SetEmailAction extends Lambda implements Function0 {
    public final AppboyUser user;
    public final UserInfo userInfo;

    public SetEmailAction(AppboyUser appboyUser, UserInfo userInfo) {
        super(0);
        this.user = appboyUser;
        this.userInfo = userInfo;
    }

    @Override
    public Object invoke() {
        AppboyUser user = this.user;
        user.setEmail(this.userInfo.email);
        return Unit.INSTANCE;
    }
}
