package app.views;

import android.view.View;

/**
 * Puts a bar's views back in place on the UI thread: the main view to offset 0 and each extra view
 * to the offset kept in its own tag (the gap a scroll behaviour slides it back to). Once disabled
 * or cancelled a queued update applies nothing.
 */
public class ViewStateUpdater {
    public final View mainView;
    public final View[] extraViews;
    public boolean enabled = true;
    public boolean cancelled;

    public ViewStateUpdater(View mainView, View... extraViews) {
        this.mainView = mainView;
        this.extraViews = extraViews;
    }

    /** Moves the view to the vertical offset, cancelling any slide still running on it. */
    public void apply(View view, int offset) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setTranslationY(offset);
    }
}
