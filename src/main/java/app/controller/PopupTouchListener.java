/*
 * When the popup receives a touch, starts on it the hide animation that NewsFeedController builds
 * from the animation id, the tint view and the popup itself.
 */
package app.controller;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import kotlin.jvm.internal.Intrinsics;

public final class PopupTouchListener implements View.OnTouchListener {
    public final View popup;
    public final NewsFeedController host;
    public final int animation;
    public final View tint;

    public PopupTouchListener(View popup, NewsFeedController host,
            int animation, View tint) {
        this.popup = popup;
        this.host = host;
        this.animation = animation;
        this.tint = tint;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        View popup = this.popup;
        Intrinsics.checkNotNullParameter(this.host, "this$0");
        Intrinsics.checkNotNullExpressionValue(this.tint, "tint");
        Intrinsics.checkNotNullExpressionValue(popup, "popup");
        Animation animation = this.host.createHideAnimation(this.animation, this.tint,
                popup);
        popup.startAnimation(animation);
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
