/*
 * Logs an uncaught exception once and passes it on. It restores the earlier default handler first,
 * so the thread group's dispatch reaches that handler, or prints the trace when none was set.
 */
package app.dispatch;

public final class UncaughtExceptionLogger
    implements Thread.UncaughtExceptionHandler {

    public final Thread.UncaughtExceptionHandler defaultHandler;

    public UncaughtExceptionLogger(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        Logger.errorWithThrowable("UncaughtException", e);
        t.getThreadGroup().uncaughtException(t, e);
    }
}
