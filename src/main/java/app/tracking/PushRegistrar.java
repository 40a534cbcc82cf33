/*
 * Connects push messaging to Braze. Incoming Firebase messages are handed to the Appboy helper,
 * whose boolean result is returned unchanged. Each new token is compared with the one saved under
 * "pushToken" in the given preferences. Registration with Appboy happens only when the token
 * differs, after the new value has been saved.
 */
package app.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import com.appboy.Appboy;
import com.appboy.AppboyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import push.messaging.PushListener;

public final class PushRegistrar implements PushListener {
    public final Context context;
    public final SharedPreferences preferences;

    public PushRegistrar(Context context, SharedPreferences sharedPreferences) {
        this.context = context;
        this.preferences = sharedPreferences;
    }

    @Override
    public boolean handleRemoteMessage(RemoteMessage remoteMessage) {
        return AppboyFirebaseMessagingService.handleBrazeRemoteMessage(this.context, remoteMessage);
    }

    @Override
    public void onTokenReceived(String token) {
        final SharedPreferences sharedPreferences = this.preferences;
        // Wraps the registration call so it runs only inside the changed-token branch below; token
        // is captured from the enclosing method.
        final class RegisterPushAction extends Lambda implements Function0 {
            public RegisterPushAction() {
                super(0);
            }

            @Override
            public Object invoke() {
                Appboy.getInstance(PushRegistrar.this.context).registerAppboyPushMessages(token);
                return Unit.INSTANCE;
            }
        }
        RegisterPushAction registerAction = new RegisterPushAction();
        // Throws when no preferences were supplied, before any token is stored.
        Intrinsics.checkNotNullParameter(sharedPreferences, "storage");
        // Only register with Braze when the token has changed
        if (!Intrinsics.areEqual(sharedPreferences.getString("pushToken", null), token)) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(edit, "editor");
            edit.putString("pushToken", token);
            // apply writes to disk asynchronously, so the saved token may not be on disk yet when
            // registration runs.
            edit.apply();
            registerAction.invoke();
        }
    }
}
