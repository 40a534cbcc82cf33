package com.evsanor.pressreader.android.newspaperview;

import functions.ThrowingConsumer;

/**
 * Only prints the throwable's stack trace; the task argument is ignored.
 */
public class TileErrorPrinter implements ThrowingConsumer {

    public TileErrorPrinter(BaseRenderView.TilePageView task) {
    }

    @Override
    public void accept(Object throwable) throws Exception {
        ((Throwable) throwable).printStackTrace();
    }

}
