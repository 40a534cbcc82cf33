/*
 * Connection callbacks for DownloadServiceClient. On connect, it wraps the binder in a Messenger
 * and stores it on the client. It then sends message 1 with the client's own messenger as replyTo
 * so the service can send updates back. On disconnect, it clears the messenger, which makes stop
 * requests no-ops and sends start requests back to the retry path.
 */
package app.download2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class MessengerConnection implements ServiceConnection {

    public final DownloadServiceClient client;

    public MessengerConnection(DownloadServiceClient client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The messenger must be stored before anything is sent, because startDownload checks this
        // field to decide whether to send or retry.
        client.serviceMessenger = new Messenger(binder);
        try {
            Message msg = Message.obtain(null, 1);
            msg.replyTo = client.clientMessenger;
            client.serviceMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.serviceMessenger = null;
    }
}
