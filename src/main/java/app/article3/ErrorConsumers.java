package app.article3;

import app.tasks.EventConsumer;

import ql.Receiver;

public class ErrorConsumers {
    /**
     * Wraps the thread name in an EventConsumer with the fixed argument 4.
     */
    public static Receiver<Throwable> errorConsumer(String threadName) {
        return new EventConsumer(threadName, 4);
    }
}
