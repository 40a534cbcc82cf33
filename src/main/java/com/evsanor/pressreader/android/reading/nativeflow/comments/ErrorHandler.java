/*
 * RxJava error consumer for comment-thread loads: prints the throwable's stack trace and hides the
 * thread's progress indicator, so a failure never leaves the spinner showing.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments;

import io.reactivex.functions.Consumer;

public class ErrorHandler implements Consumer<Throwable> {
    public final CommentsThreadView thread;

    public ErrorHandler(CommentsThreadView refThread) {
        thread = refThread;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        thread.hideProgress();
    }
}
