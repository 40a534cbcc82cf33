/*
 * Provides eight shared Runnable constants, each fixed to an id that run() switches on to do one
 * piece of app-wide work. That work is one of two static Appboy calls, scheduling a cache cleanup,
 * re-emitting the subscription result, starting tracking, or touching the Marker singleton. Two
 * ids do nothing. The constants hold no state beyond the id, and what run() touches comes from
 * static fields and singletons.
 */
package app.tasks;

import android.app.Application;

import com.appboy.Appboy;

import app.common.CacheCleanupTask;
import app.common.Result;
import app.common.TaskExecutor;
import app.lifecycle.ActivityTracker;
import app.lifecycle.LifecycleCallbacks;
import app.lifecycle.ListenerAdapter;
import app.lifecycle.Listeners;
import app.markers.Marker;
import io.reactivex.subjects.BehaviorSubject;
import app.subscription.SubscriptionManager;
import app.tracking.Environment;
import app.tracking.Event;
import app.tracking.Tracker;

public final class ShutdownRunnable implements Runnable {
    public static final ShutdownRunnable INSTANCE = new ShutdownRunnable(0);
    public static final ShutdownRunnable APPBOY_TASK = new ShutdownRunnable(1);
    public static final ShutdownRunnable CLEAN_FILES = new ShutdownRunnable(2);
    public static final ShutdownRunnable RESET_SUBSCRIPTION_STATE = new ShutdownRunnable(3);
    public static final ShutdownRunnable NO_OP = new ShutdownRunnable(4);
    public static final ShutdownRunnable EMPTY = new ShutdownRunnable(5);
    public static final ShutdownRunnable START_TRACKING = new ShutdownRunnable(6);
    public static final ShutdownRunnable LOAD_MARKER = new ShutdownRunnable(7);
    public final int id;

    @Override
    public final void run() {
        switch (id) {
            case 0:
                Appboy.l();
                return;
            case 1:
                Appboy.e();
                return;
            case 2:
                // The cleanup is handed to the shared task executor instead of running on the
                // calling thread.
                TaskExecutor.shared.execute(new CacheCleanupTask("FilesCleaner.cleanFiles()"));
                return;
            case 3: {
                BehaviorSubject subject = SubscriptionManager.subscriptionsSubject;
                // The current value is read and a copy made by Result.copy is pushed back through
                // the subject, so current subscribers receive it. If the subject has no value yet,
                // getValue returns null, and that null is what copy receives.
                Result result = (Result) subject.getValue();
                subject.onNext(Result.copy(result, null, false, 3, null));
                return;
            }
            // Ids 4 and 5 leave the switch without doing any work.
            case 4:
            case 5:
                break;
            case 6: {
                Tracker tracker = Tracker.INSTANCE;
                // The debug and experiments modules are started before the tracker itself.
                tracker.debugModule.start();
                tracker.experimentsModule.start();
                tracker.start();
                Listeners<Event> events = tracker.events;
                ActivityTracker lifecycle = Environment.current().lifecycle;
                ListenerAdapter adapter = new ListenerAdapter(events);
                // Feed activity lifecycle changes of the host application into the tracker events
                ActivityTracker.Host host = lifecycle.host;
                // With no host or no application, tracking still starts but no lifecycle callbacks
                // are attached.
                if (host != null) {
                    Application application = host.application;
                    if (application != null) {
                        // Each run of this case creates and registers a new callbacks object.
                        LifecycleCallbacks callbacks = new LifecycleCallbacks(host, adapter);
                        application.registerActivityLifecycleCallbacks(callbacks);
                        // Besides being registered with the application, the callbacks are kept in
                        // the host's own list.
                        host.callbacks.add(callbacks);
                    }
                }
                break;
            }
            default: {
                // Only touches the singleton so that it gets loaded
                Marker marker = Marker.INSTANCE;
                return;
            }
        }
    }

    /**
     * The id is stored as given. The constants use only 0 through 7, and any value of 7 or more,
     * or below 0, takes the default branch.
     */
    public ShutdownRunnable(int port) {
        this.id = port;
    }
}
