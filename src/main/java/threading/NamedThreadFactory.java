/*
 * ThreadFactory that gives every thread the same fixed name and daemon flag.
 */
package threading;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory
{
    public final String name;
    public final boolean daemon;
    
    @Override
    public final Thread newThread(final Runnable target) {
        final Thread thread = new Thread(target, this.name);
        // The thread is returned unstarted, which is why setDaemon is allowed here; the caller
        // must start it.
        thread.setDaemon(this.daemon);
        return thread;
    }
    
    public NamedThreadFactory(final String name, final boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }
}
