/*
 * RxJava error consumer with two shared instances: kind 0 prints the throwable's stack trace, and
 * any other kind logs it through Logger under the tag "DownloadService".
 */
package app.controller;

import app.dispatch.Logger;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer<Throwable> {

    public static final ErrorConsumer printStackTraceHandler = new ErrorConsumer(0);
    public static final ErrorConsumer logErrorHandler = new ErrorConsumer(1);
    /**
     * Chooses the handling in accept; only 0 is special-cased.
     */
    public final int kind;

    public ErrorConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Throwable obj) {
        switch (this.kind) {
            case 0:
                obj.printStackTrace();
                return;
            default:
                Throwable it = obj;
                Logger.errorWithThrowable("DownloadService", it);
                return;
        }
    }
}
