/*
 * Connects an activity to the download service and to library events posted on EventBus, and keeps
 * weak references to item providers that should hear about downloads. The constructor binds the
 * service and subscribes on the main thread to report-sent and library-changed events. release
 * disposes both subscriptions and unbinds, and the hub holds them until it is called. Providers
 * are registered through addListener into a cache keyed by their hash code.
 */
package app.issue;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Message;
import android.os.RemoteException;
import android.util.SparseArray;

import bus.EventBus;
import app.di.AppComponent4;
import app.download2.DownloadServiceClient;
import app.gallery.IdleTimeoutActivity;
import app.library.holder.LibraryItemProvider;
import app.library.parser.AppCallbacks;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Observe necessary events from MyLibrary and provide them to {@link LibraryItemProvider} holders
 */
public class LibraryEventHub {

    public static final int DEFAULT_FLAGS = 0;

    static {
        AppComponent4.getInstance().appContext.getResources().getColor(R.color.menu_list_item_text_disabled);
    }

    public IdleTimeoutActivity context;
    public ListenerCache mListenerCache;
    public DownloadServiceClient serviceConnector;
    public Disposable licenseDisposable;
    public Disposable bookDisposable;

    public LibraryEventHub(IdleTimeoutActivity context) {
        this.context = context;
        new LinkedHashMap<>(0, 0.75f, true);
        serviceConnector = new DownloadServiceClient(context);
        mListenerCache = new ListenerCache();
        // The cache is set as the client's listener before bindService, so it is already in place
        // when binding starts.
        serviceConnector.listener = mListenerCache;
        serviceConnector.bindService();
        // Both subscriptions deliver on the main thread, send errors to
        // AppCallbacks.LIBRARY_ERROR, and differ only in the event class and the EventHandler
        // mode, 0 or 1.
        licenseDisposable = EventBus.instance.listen(MyLibraryCatalog.ReportsSentEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new EventHandler(this, 0), AppCallbacks.LIBRARY_ERROR);
        bookDisposable = EventBus.instance.listen(MyLibraryCatalog.LibraryChangedEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new EventHandler(this, 1), AppCallbacks.LIBRARY_ERROR);
        int[] attrValueArray = {R.attr.colorTintPrimary};
        // The theme's colorTintPrimary is read with black as the fallback, and the TypedArray is
        // recycled right after the read.
        TypedArray tIcon = context.getTheme().obtainStyledAttributes(attrValueArray);
        int mIssueBusyOverlayColor = tIcon.getColor(0, Color.BLACK);
        tIcon.recycle();
    }

    public void onConnectionChanged(boolean connected) {
    }

    public void addListener(MyLibraryGroupItem cell, LibraryItemProvider listener) {
        MyLibraryItem myLibraryItem = cell != null ? cell.item : null;
        // A cell is listened to only when its item is neither a free preview nor readable; a null
        // cell or null item registers nothing.
        boolean isCellListened = (myLibraryItem == null || !(myLibraryItem.isFreePreview() || myLibraryItem.isReadable()));
        if (myLibraryItem != null && isCellListened) {
            ListenerCache cache = mListenerCache;
            // Keyed by the provider's hashCode, so adding the same provider again replaces its
            // entry instead of adding a second one.
            cache.mEntries.put(listener.hashCode(), cache.new WeakListener(listener));
        }
    }

    /**
     * Disposes both subscriptions, detaches the listener and unbinds the service; serviceConnector
     * is then nulled, so a second call skips the service part.
     */
    public void release() {
        if (bookDisposable != null) {
            bookDisposable.dispose();
        }
        if (licenseDisposable != null) {
            licenseDisposable.dispose();
        }
        DownloadServiceClient client = serviceConnector;
        if (client != null) {
            // The listener is detached first so the cache gets no more callbacks while unbinding.
            client.listener = null;
            if (client.bound) {
                // Notify the service before unbinding from it
                if (client.serviceMessenger != null) {
                    try {
                        // A message with what 2 and this client's messenger as replyTo goes to the
                        // service; a RemoteException is printed and unbinding still goes ahead.
                        Message message = Message.obtain(null, 2);
                        message.replyTo = client.clientMessenger;
                        client.serviceMessenger.send(message);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                // Any exception from unbindService is printed, not thrown, so bound is still
                // cleared afterwards.
                try {
                    client.context.unbindService(client.serviceConnection);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                client.bound = false;
            }
            serviceConnector = null;
        }
    }

    /**
     * Holds providers through weak references so they can be garbage collected while still in the
     * cache.
     */
    public class ListenerCache implements DownloadServiceClient.DownloadListener {
        public final SparseArray<WeakListener> mEntries = new SparseArray<>();

        public class WeakListener {
            public final WeakReference<LibraryItemProvider> listener;

            public WeakListener(LibraryItemProvider listener) {
                this.listener = new WeakReference<>(listener);
            }
        }
    }
}
