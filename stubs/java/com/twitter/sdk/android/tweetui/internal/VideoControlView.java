package com.twitter.sdk.android.tweetui.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for Twitter Kit's tweet-ui VideoControlView (the SDK is not served by Maven Central):
 * the player it controls, and the refresh of its play/pause state.
 */
public class VideoControlView extends FrameLayout {
    public VideoView player;
    private boolean showingPause;

    public VideoControlView(Context context) {
        super(context);
    }

    public VideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows pause while the player plays, play otherwise. */
    public void updateStateControl() {
        showingPause = player != null && player.isPlaying();
        setActivated(showingPause);
    }
}
