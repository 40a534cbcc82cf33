/*
 * Named thread pools for background tasks, with one shared pool and cancellable tasks. Tasks go
 * through CancellableExecutor, which skips ones already cancelled. cancelTask marks a task and
 * takes it off the queue, but a running task stops only if it checks isCancelled itself.
 */
package app.common;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors, the shared pool keeps 9 core threads and grows toward 17 only once its
     * 128-slot queue is full.
     */
    public static TaskExecutor shared = new TaskExecutor("PRCommon", cpuCount * 2 + 1, cpuCount * 4 + 1);
    public final String name;
    public ThreadPoolExecutor executor;

    public TaskExecutor(String name, int size, int maxSize) {
        this.name = name;
        // Threads above the core count exit after one idle second.
        this.executor = new CancellableExecutor(this, size, maxSize, 1L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(128), new TaskExecutor.NamedThreadFactory(name));
    }

    public void execute(Task task) {
        try {
            // A full queue with every thread busy, or a shut-down pool, rejects the task; the
            // rejection is printed and the task is dropped.
            this.executor.execute(task);
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        }
    }

    public void cancelTask(Task task) {
        if (task != null) {
            task.cancel();
            this.executor.remove(task);
        }

    }

    public void shutdown() {
        this.executor.shutdown();
    }

    public TaskExecutor(String name, ThreadPoolExecutor customExecutor) {
        this.name = name;
        this.executor = customExecutor;
    }

    public static abstract class Task implements Runnable {
        public final AtomicBoolean cancelled = new AtomicBoolean();

        public Task(String prop) {
        }

        public void cancel() {
            this.cancelled.set(true);
        }

        public boolean isCancelled() {
            return this.cancelled.get();
        }
    }

    public static class NamedThreadFactory implements ThreadFactory {
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final String prefix;

        public NamedThreadFactory(String prefix) {
            this.prefix = prefix + "-thread-";
        }

        @Override
        public Thread newThread(Runnable task) {
            // Threads are named like "PRCommon-thread-1", numbered from 1 within each factory.
            String name = this.prefix + this.threadNumber.getAndIncrement();
            Thread thread = new Thread(task, name);
            // Daemon status and priority 5 are set explicitly because a new thread otherwise
            // inherits both from the thread that creates it.
            if (thread.isDaemon())
                thread.setDaemon(false);

            if (thread.getPriority() != 5)
                thread.setPriority(5);

            return thread;
        }
    }
}
