package com.evsanor.pressreader.android.reading.nativeflow;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;

/**
 * Actions waiting for an event: each event class has a queue (empty until an action waits);
 * the owner's listener for that event drains the queue when the event comes (for example a
 * save that waits for the sign-in to finish). Clearing the queue drops the waiting action.
 */
public final class PendingEventActions {
    public final Map<Class<?>, ArrayDeque<Runnable>> queues = new HashMap<Class<?>, ArrayDeque<Runnable>>() {
        @Override
        public ArrayDeque<Runnable> get(Object key) {
            ArrayDeque<Runnable> queue = super.get(key);
            if (queue == null) {
                queue = new ArrayDeque<>();
                put((Class<?>) key, queue);
            }
            return queue;
        }
    };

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
        ArrayDeque<Runnable> queue = queues.get(eventType);
        queue.clear();
        queue.add(action);
    }
}
