// Stand-in for the Braze (Appboy) SDK's News Feed fragment (com.appboy.ui.AppboyFeedFragment), which Maven
// Central doesn't serve: only the members the app calls. The stand-in feed shows no cards.
package com.appboy.ui;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

public class AppboyFeedFragment extends Fragment {

    /** The feed list's touch handler; the stand-in feed has no gestures of its own, so the touch is left to the view. */
    public static boolean e(AppboyFeedFragment fragment, View view, MotionEvent event) {
        return false;
    }

    /** Shows the updated feed's cards in the list; the stand-in feed has none to show. */
    public static void g(AppboyFeedFragment fragment, com.appboy.events.FeedUpdatedEvent event, android.widget.ListView listView) {
    }
}
