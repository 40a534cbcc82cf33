/*
 * Runnable that reports a reading-map click with its stored data to the view's listener. It is
 * suppressed when the view's latest key event is a long press.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.KeyEvent;

public class DelayedKeyDispatch implements Runnable {
    public final BaseRenderView view;
    public final Object data;

    public DelayedKeyDispatch(BaseRenderView view, Object data){
        this.view = view;
        this.data = data;
    }
    @Override
    public void run() {
        KeyEvent lastKeyEvent = view.lastKeyEvent;
        // A null last key event counts as a plain click.
        if(lastKeyEvent == null || !lastKeyEvent.isLongPress())
            view.listener.onReadingMapClicked(data);
    }

}
