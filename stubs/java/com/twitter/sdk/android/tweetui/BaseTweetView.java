// Stand-in for Twitter Kit's tweet view (com.twitter.sdk.android.tweetui.BaseTweetView), which Maven Central
// doesn't serve: only the members the app calls (a plain view group).
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class BaseTweetView extends RelativeLayout {

    public BaseTweetView(Context context) {
        super(context);
    }

    public BaseTweetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
