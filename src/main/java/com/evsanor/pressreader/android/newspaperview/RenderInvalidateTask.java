/*
 * Action that asks the host's render view to redraw. postInvalidate queues the redraw for the UI
 * thread, so this can run from a worker thread.
 */
package com.evsanor.pressreader.android.newspaperview;

import io.reactivex.functions.Action;

public class RenderInvalidateTask implements Action {

    public final BaseRenderView.BitmapPageView host;

    public RenderInvalidateTask(BaseRenderView.BitmapPageView host) {
        this.host = host;
    }

    @Override
    public void run() throws Exception {
        host.renderView().postInvalidate();
    }
}
