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
    final android.view.View divider;

    public ComposerView(Context context) {
        super(context);
        divider = new android.view.View(context);
        divider.setVisibility(INVISIBLE);
        addView(divider);
        tweetEdit = new EditText(context);
        addView(tweetEdit);
    }

    /** Shows the divider under the header once the tweet text is scrolled (scrollY above 0). */
    public void onScrollChanged(int scrollY) {
        divider.setVisibility(scrollY > 0 ? VISIBLE : INVISIBLE);
    }

    public String getTweetText() {
        return tweetEdit.getText().toString();
    }
}
