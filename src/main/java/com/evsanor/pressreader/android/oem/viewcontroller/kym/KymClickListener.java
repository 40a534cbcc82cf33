/*
 * One click listener class serves four buttons of the web viewer: the mode fixed at construction
 * picks which static handler of KymWebViewerViewController receives the controller and the clicked
 * view.
 */
package com.evsanor.pressreader.android.oem.viewcontroller.kym;

import android.view.View;

public final class KymClickListener implements View.OnClickListener {
    public final int mode;
    public final KymWebViewerViewController controller;

    public KymClickListener(KymWebViewerViewController controller, int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                KymWebViewerViewController.onContainerClick(controller, view);
                break;
            }
            case 1: {
                KymWebViewerViewController.onCloseButtonClick(controller, view);
                break;
            }
            case 2: {
                KymWebViewerViewController.onBackClick(controller, view);
                break;
            }
            // Any mode other than 0, 1 or 2, not just 3, goes to the forward handler.
            default: {
                KymWebViewerViewController.onForwardClick(controller, view);
            }
        }
    }
}
