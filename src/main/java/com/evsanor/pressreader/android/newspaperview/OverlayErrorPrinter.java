/*
 * Error consumer that only prints the received throwable's stack trace. The host passed to the
 * constructor is not kept.
 */
package com.evsanor.pressreader.android.newspaperview;

import io.reactivex.functions.Consumer;

public class OverlayErrorPrinter implements Consumer {

    public OverlayErrorPrinter(BaseRenderView.BitmapPageView host) {
    }

    @Override
    public void accept(Object throwable) throws Exception {
        ((Throwable) throwable).printStackTrace();
    }
}
