/*
 * Posts an IdleTimeoutActivity.LoadEvent on the shared event bus on every click; the panel given
 * to the constructor is not kept.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

import bus.EventBus;
import app.gallery.IdleTimeoutActivity;

public class PanelClickListener implements View.OnClickListener {

    public PanelClickListener(NewspaperViewNavigationPanel panel) {
    }

    @Override
    public void onClick(View v) {
        EventBus.instance.dispatcher.post(new IdleTimeoutActivity.LoadEvent());
    }

}
