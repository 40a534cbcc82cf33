/*
 * RxJava action that clears the host's status text, setting it to the empty string each time it
 * runs.
 */
package com.evsanor.pressreader.android.newspaperview;

public class ClearStatusAction implements io.reactivex.functions.Action {

    public final RenderHost host;

    public ClearStatusAction(RenderHost host) {
        this.host = host;
    }

    @Override
    public void run() throws Exception {
        host.statusQueue.setStatus("");
    }
}
