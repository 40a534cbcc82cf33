/*
 * Contract for handling incoming Firebase push messages and receiving a messaging token.
 */
package push.messaging;

import com.google.firebase.messaging.RemoteMessage;

public interface PushListener {
    boolean handleRemoteMessage(RemoteMessage remoteMessage);

    void onTokenReceived(String token);
}
