/*
 * Base for a broadcast receiver whose system registration follows demand. refreshRegistration
 * registers a DelegatingReceiver that forwards to this object while registered is set or callbacks
 * is non-empty, and unregisters it once neither holds. dispatch hands an object to every callback
 * as a StateUpdateListener.
 */
package receiver;

import j8.a_2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class ConnectivityReceiverBase extends BroadcastReceiver {
    public final Context context;
    public final IntentFilter filter;
    public final a_2 listener;
    public final Set callbacks = new HashSet();
    public DelegatingReceiver receiver = null;
    public volatile boolean registered = false;

    public ConnectivityReceiverBase(a_2 listener, IntentFilter intentFilter, Context context) {
        this.listener = listener;
        this.filter = intentFilter;
        Context applicationContext = context.getApplicationContext();
        // The caller's context is used only when it has no application context.
        this.context = applicationContext != null ? applicationContext : context;
    }

    public final void refreshRegistration() {
        DelegatingReceiver delegatingReceiver;
        // The receiver == null check keeps repeated calls from registering a second delegate.
        if ((this.registered || !this.callbacks.isEmpty()) && this.receiver == null) {
            DelegatingReceiver delegatingReceiver2 = new DelegatingReceiver(this);
            this.receiver = delegatingReceiver2;
            this.context.registerReceiver(delegatingReceiver2, this.filter);
        }
        // The receiver is unregistered only with no demand and an existing receiver; clearing the
        // field lets a later call register again.
        if (this.registered || !this.callbacks.isEmpty() || (delegatingReceiver = this.receiver) == null) {
            return;
        }
        this.context.unregisterReceiver(delegatingReceiver);
        this.receiver = null;
    }

    public abstract void onReceive(Context context, Intent intent);

    public final synchronized void dispatch(Object obj) {
        // Iterating a copy lets listeners add or remove callbacks during dispatch without
        // ConcurrentModificationException.
        Iterator it = new HashSet(this.callbacks).iterator();
        while (it.hasNext()) {
            ((StateUpdateListener) it.next()).onStateUpdate(obj);
        }
    }
}
