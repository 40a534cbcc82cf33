/*
 * Talks to DownloadService over Messenger IPC. startDownload and stopDownload send numbered
 * messages carrying the item timestamp, and IncomingHandler receives change notices back. Binding
 * happens lazily on the first start request. MessengerConnection fills serviceMessenger once
 * connected and registers clientMessenger as the reply target. Until then, start requests keep
 * rescheduling themselves, while stop requests are dropped.
 */
package app.download2;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

import java.util.Timer;
import java.util.TimerTask;

import app.issue.GroupItemRefreshRunnable;
import app.issue.LibraryEventHub;
import app.issue.MyLibraryGroupItem;
import app.library.holder.LibraryItemProvider;
import app.resources.ScreenUtils;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

public class DownloadServiceClient implements DownloadControl {

    /**
     * Set from the result of bindService so repeated start requests do not bind twice; it is
     * volatile because the retry timer calls in from its own thread.
     */
    public volatile boolean bound;
    public final Context context;
    public DownloadListener listener;

    public Messenger serviceMessenger;
    /**
     * Handler() uses the Looper of the constructing thread, so this client must be created on a
     * thread that has one.
     */
    public final Messenger clientMessenger = new Messenger(new IncomingHandler());
    public final ServiceConnection serviceConnection = new MessengerConnection(this);

    public DownloadServiceClient(Context context) {
        this.context = context;
    }

    @Override
    public void startDownload(final long timestamp) {
        Messenger messenger = serviceMessenger;
        // Not connected yet: bind, then retry on a timer thread after one second, repeating until
        // onServiceConnected supplies the messenger.
        if (messenger == null) {
            bindService();
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    startDownload(timestamp);
                }
            }, 1000);
        } else {
            try {
                // Message code 3 requests a start; the int cast keeps only the low 32 bits of the
                // timestamp.
                messenger.send(Message.obtain(null, 3, (int) timestamp, 0));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stopDownload(long timestamp) {
        Messenger messenger = serviceMessenger;
        // Stop requests made before a connection exists are dropped, not queued.
        if (messenger == null) {
            return;
        }
        try {
            Message message = Message.obtain(null, 4, (int) timestamp, 0);
            messenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public final void bindService() {
        // A failed bind returns false and leaves bound false, so the next call tries again.
        if (!bound) {
            bound = context.bindService(new Intent(context, DownloadService.class), serviceConnection, Context.BIND_AUTO_CREATE); //bind to start service
        }
    }

    public class IncomingHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message code 5 reports a change; only providers whose item storageId equals arg1
                // are refreshed.
                case 5: {
                    DownloadListener currentListener = listener;
                    if (currentListener != null) {
                        // arg1 carries the item's storage id as an int, so it matches only ids that
                        // fit in 32 bits.
                        long timestamp = msg.arg1;
                        // The listener must be a LibraryEventHub.ListenerCache, otherwise this
                        // cast throws.
                        LibraryEventHub.ListenerCache observer = (LibraryEventHub.ListenerCache) currentListener;
                        for (int i = 0; i < observer.mEntries.size(); i++) {
                            LibraryEventHub.ListenerCache.WeakListener entry = observer.mEntries.valueAt(i);
                            // Listeners are held weakly; a collected one yields null here and is
                            // skipped.
                            LibraryItemProvider provider = entry.listener.get();
                            MyLibraryGroupItem groupItem = provider != null ? provider.getMyLibraryGroupItem() : null;
                            MyLibraryItem item;
                            if (groupItem != null && (item = groupItem.item) != null && item.storageId == timestamp) {
                                // The refresh is posted to the main handler so that it runs on the
                                // main thread.
                                ScreenUtils.getMainHandler().post(new GroupItemRefreshRunnable(entry, timestamp));
                            }
                        }
                    }
                }
                break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    public interface DownloadListener {
    }
}
