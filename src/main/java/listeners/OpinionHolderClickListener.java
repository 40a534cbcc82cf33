package listeners;

import android.view.View;

/**
 * Set on the comment form's opinion holder so that taps on the chosen opinion are taken by the
 * holder itself and don't reach the views behind it; removing the opinion has its own button.
 */
public final class OpinionHolderClickListener implements View.OnClickListener {
    public static final OpinionHolderClickListener INSTANCE = new OpinionHolderClickListener();

    private OpinionHolderClickListener() {
    }

    @Override
    public void onClick(View view) {
        // the tap is consumed here on purpose
    }
}
