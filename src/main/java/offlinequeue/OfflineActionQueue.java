package offlinequeue;

import com.evsanor.pressreader.android.core.Service;

import offline.action.OfflineAction;

/**
 * The queue of actions made offline (votes, comments, collection edits), kept per service in the
 * offline_actions table until they are replayed.
 */
public final class OfflineActionQueue {
    private OfflineActionQueue() {
    }

    /** Queues an action for a later replay; returns its row id, or -1 when it could not be stored. */
    public static long enqueue(Service service, OfflineAction action) {
        return seldefen.OfflineActionDbAdapter.insertAction(service, action);
    }

    /** Drops every queued action of the given type for the service, once they have been sent. */
    public static void clear(Service service, int type) {
        app.offline.db.OfflineActionDbAdapter.deleteActionsOfType(service, type);
    }
}
