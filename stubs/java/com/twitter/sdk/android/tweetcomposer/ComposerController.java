// Stand-in for Twitter Kit's composer controller (com.twitter.sdk.android.tweetcomposer.ComposerController),
// which Maven Central doesn't serve: only the callbacks the app calls. Without the kit nothing is
// posted: onTweetPost only keeps the last text it was given.
package com.twitter.sdk.android.tweetcomposer;

public class ComposerController {

    public interface ComposerCallbacks {
        void onTweetPost(String tweetText);
    }

    public static class ComposerCallbacksImpl implements ComposerCallbacks {
        public String lastTweetText;

        @Override
        public void onTweetPost(String tweetText) {
            lastTweetText = tweetText;
        }
    }
}
