/*
 * Creates Throwable consumers as EventConsumer instances named by the given thread name.
 */
package app.article3;

import app.tasks.EventConsumer;

import io.reactivex.functions.Consumer;

public class ErrorConsumers {
    public static Consumer<Throwable> errorConsumer(String threadName) {
        return new EventConsumer(threadName, 4);
    }
}
