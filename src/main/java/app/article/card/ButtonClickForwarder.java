/*
 * Forwards a click on one view to a TextView by calling its click handler, so a separate button
 * triggers the text's own action. Every mode does the same.
 */
package app.article.card;

import android.view.View;
import android.widget.TextView;

public final class ButtonClickForwarder implements View.OnClickListener {

    public final int mode;
    public final TextView textView;

    public ButtonClickForwarder(TextView textView, int mode) {
        this.mode = mode;
        this.textView = textView;
    }

    @Override
    final public void onClick(View v) {
        switch (mode) {
            case 1:
                textView.callOnClick();
                break;
            case 0:
            default:
                textView.callOnClick();
        }
    }
}
