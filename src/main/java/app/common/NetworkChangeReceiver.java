/*
 * On every broadcast it receives, re-reads the connection state and pushes it to the shared
 * connectivity subject.
 */
package app.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkUtils.connectivityListener.onNext(NetworkUtils.isConnected());
    }
}
