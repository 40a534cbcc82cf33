// Stand-in for Braze's (Appboy) in-app message full view, which no registry serves: only what the
// app calls.
package com.appboy.ui.inappmessage.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AppboyInAppMessageFullView extends FrameLayout {
    public AppboyInAppMessageFullView(Context context) {
        super(context);
    }

    /** The message's close button: the message view leaves the screen. */
    public static void b(AppboyInAppMessageFullView view, View clicked) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
