/*
 * Consumer whose value is ignored: each received string only asks the view to redraw through
 * postInvalidate, which may be called off the UI thread.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

public class InvalidateConsumer implements io.reactivex.functions.Consumer<String> {

    public final View view;

    public InvalidateConsumer(RenderHost host, View view){
        this.view = view;
    }

    @Override
    public void accept(String s) throws Exception {
        view.postInvalidate();
    }
}
