// Stand-in for Twitter Kit's tweet view (com.twitter.sdk.android.tweetui.BaseTweetView), which Maven Central
// doesn't serve: only the members the app calls (a plain view group).
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class BaseTweetView extends RelativeLayout {
    /** The tweet style used when none is given (the stand-in has no styles). */
    public static final int DEFAULT_STYLE = 0;

    /** Told of link clicks in the tweet; null opens links in a browser. */
    public TweetLinkClickListener tweetLinkClickListener;

    public BaseTweetView(Context context) {
        super(context);
    }

    public BaseTweetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
