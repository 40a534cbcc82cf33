/*
 * A thread pool that drops tasks already cancelled when they are submitted; other runnables, and
 * tasks cancelled later, run as usual.
 */
package app.common;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CancellableExecutor extends ThreadPoolExecutor {
    public CancellableExecutor(TaskExecutor owner, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue queue, ThreadFactory factory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, queue, factory);
    }

    @Override
    public void execute(Runnable command) {
        // A task cancelled after it was queued is not stopped here; TaskExecutor.cancelTask takes
        // it off the queue.
        if (!(command instanceof TaskExecutor.Task) || !((TaskExecutor.Task) command).isCancelled()) {
            super.execute(command);
        }
    }
}
