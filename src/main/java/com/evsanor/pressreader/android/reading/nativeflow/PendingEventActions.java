package com.evsanor.pressreader.android.reading.nativeflow;

import java.util.HashMap;
import java.util.Map;

import bus.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;

/**
 * Actions waiting for an event: the action kept for an event class runs once, on the main
 * thread, when the next event of that class is posted on the app's event bus (for example a
 * save that waits for the sign-in to finish). Removing the entry from pending drops the action.
 */
public final class PendingEventActions {
    public final Map<Class<?>, Runnable> pending = new HashMap<>();

    /** As runOnNext(Class, Runnable), for an Rx action; what it throws goes to the thread's handler. */
    public void runOnNext(Class<?> eventType, final Action action) {
        runOnNext(eventType, (Runnable) () -> {
            try {
                action.run();
            } catch (Exception e) {
                throw Exceptions.propagate(e);
            }
        });
    }

    /** Keeps action for the next event of eventType, in place of any action kept for it before. */
    public void runOnNext(final Class<?> eventType, Runnable action) {
        boolean listening = pending.containsKey(eventType);
        pending.put(eventType, action);
        if (listening) {
            return;
        }
        EventBus.instance.listen(eventType).take(1).observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    Runnable waiting = pending.remove(eventType);
                    if (waiting != null) {
                        waiting.run();
                    }
                });
    }
}
