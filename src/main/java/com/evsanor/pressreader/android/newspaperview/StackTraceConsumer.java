/*
 * RxJava error consumer that prints each received throwable's stack trace to standard error.
 */
package com.evsanor.pressreader.android.newspaperview;

public class StackTraceConsumer implements io.reactivex.functions.Consumer<Throwable> {
    public StackTraceConsumer(RenderHost host){

    }
    @Override
    public void accept(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }
}
