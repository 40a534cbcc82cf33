// Stand-in for Twitter Kit's tweet composer view (com.twitter.sdk.android.tweetcomposer.ComposerView),
// which Maven Central doesn't serve: only the members the app uses (the tweet text field and the
// composer's callbacks).
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

public class ComposerView extends LinearLayout {
    public ComposerController.ComposerCallbacks callbacks;
    final EditText tweetEdit;

    public ComposerView(Context context) {
        super(context);
        tweetEdit = new EditText(context);
        addView(tweetEdit);
    }

    public String getTweetText() {
        return tweetEdit.getText().toString();
    }
}
