package com.evsanor.pressreader.android.newspaperview;

/**
 * Clears the status text, for example when a stream finishes.
 */
public class ClearStatusAction implements ql.a_2 {

    public final RenderHost host;

    public ClearStatusAction(RenderHost host) {
        this.host = host;
    }

    @Override
    public void run() throws Exception {
        host.statusQueue.setStatus("");
    }
}
