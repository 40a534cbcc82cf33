package executors;

import java.util.concurrent.ThreadFactory;

import app.common.TaskExecutor;

/**
 * Executors the app component provides; their threads are named after the module.
 */
public final class ExecutorModule {
    /** Names the provided executors' threads ExecutorModule-thread-1, -2 and so on. */
    public static final ThreadFactory THREAD_FACTORY = new TaskExecutor.NamedThreadFactory("ExecutorModule");

    private ExecutorModule() {
    }
}
