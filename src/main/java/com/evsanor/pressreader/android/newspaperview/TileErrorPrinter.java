/*
 * Error consumer that only prints the received throwable's stack trace. The page view passed to
 * the constructor is ignored.
 */
package com.evsanor.pressreader.android.newspaperview;

import io.reactivex.functions.Consumer;

public class TileErrorPrinter implements Consumer {

    public TileErrorPrinter(BaseRenderView.TilePageView task) {
    }

    @Override
    public void accept(Object throwable) throws Exception {
        ((Throwable) throwable).printStackTrace();
    }

}
