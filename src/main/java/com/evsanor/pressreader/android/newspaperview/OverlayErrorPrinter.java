package com.evsanor.pressreader.android.newspaperview;

import functions.ThrowingConsumer;

/**
 * Only prints the throwable's stack trace; the host argument is ignored.
 */
public class OverlayErrorPrinter implements ThrowingConsumer {

    public OverlayErrorPrinter(BaseRenderView.BitmapPageView host) {
    }

    @Override
    public void accept(Object throwable) throws Exception {
        ((Throwable) throwable).printStackTrace();
    }
}
