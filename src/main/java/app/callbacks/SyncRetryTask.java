/*
 * Runs one attempt of work for a context and attempt number. It first hands host.f.c a new l2.o_2
 * built from host.c, then checks connectivity and either passes a c_2 to host.f.c or calls host.a
 * directly. onDone runs in finally, so it runs on every path.
 */
package app.callbacks;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import b5.r_2;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import app.callbacks.c_2;
import app.callbacks.h_2;

public final class SyncRetryTask implements Runnable {
    public final h_2 host;
    public final r_2 context;
    public final int attempt;
    public final Runnable onDone;

    @Override
    public final void run() {
        h_2 host = this.host;
        r_2 context = this.context;
        int attempt = this.attempt;
        Runnable onDone = this.onDone;
        try {
            j5.a_2 guard = host.f;
            i5.d_2 uploader = host.c;
            guard.c(new l2.o_2(uploader));

            ConnectivityManager cm = (ConnectivityManager) host.a.getSystemService("connectivity");
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // A null active network counts as offline.
            boolean isOnline = activeNetwork != null && activeNetwork.isConnected();

            // While offline the work is rescheduled instead of being run now.
            if (!isOnline) {
                host.f.c(new c_2(host, context, attempt));
            } else {
                host.a(context, attempt);
            }
        } catch (SynchronizationException ex) {
            // On a SynchronizationException, the attempt number passed on is one higher than this
            // run's.
            host.d.a(context, attempt + 1);
        } finally {
            onDone.run();
        }
    }

    public SyncRetryTask(final h_2 host, final r_2 context, final int attempt, final Runnable completeTask) {
        this.host = host;
        this.context = context;
        this.attempt = attempt;
        this.onDone = completeTask;
    }
}
