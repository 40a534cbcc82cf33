// Stand-in for a Twitter Kit tweet-ui internal (the gallery's item-click target), which Maven Central doesn't serve: only the member the app calls.
package com.twitter.sdk.android.tweetui;

public class a_2 {
    /** The position of the clicked item; -1 before any click. */
    public int selected = -1;

    public void a(int position) {
        selected = position;
    }
}
