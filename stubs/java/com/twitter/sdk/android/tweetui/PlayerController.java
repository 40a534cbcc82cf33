// Stand-in for Twitter Kit's video player controller (com.twitter.sdk.android.tweetui, not served by Maven Central): only the member the app reads.
package com.twitter.sdk.android.tweetui;

import android.view.View;

public class PlayerController {
    /** The "call to action" button under the video. */
    public final View callToActionView;

    public PlayerController(View callToActionView) {
        this.callToActionView = callToActionView;
    }
}
