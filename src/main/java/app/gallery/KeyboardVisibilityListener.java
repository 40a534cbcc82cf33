/*
 * Layout listener that judges whether the on-screen keyboard is shown by measuring how much of the
 * root view's height lies outside the visible window frame. When that difference changes while
 * smartFlow is visible, a difference above a third of the screen destroys smartFlow. Otherwise
 * smartFlow's top is reset from the window container's offset.
 */
package app.gallery;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import app.resources.ScreenUtils;

import com.evsanor.pressreader.android.NewspaperView;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final NewspaperView newspaperView;
    /**
     * Holds the last difference handled, so repeated layouts with the same difference do nothing.
     */
    public int lastHeightDiff;

    public KeyboardVisibilityListener(NewspaperView view) {
        newspaperView = view;
        lastHeightDiff = 0;
    }

    @Override
    public void onGlobalLayout() {
        if (newspaperView.smartFlow == null) {
            return;
        }
        final Rect r = new Rect();
        View contentView = newspaperView.getWindow().getDecorView();
        contentView.getWindowVisibleDisplayFrame(r);
        int screenHeight = contentView.getRootView().getHeight();
        // Example: a root height of 1800 px and a visible frame of 1100 px give 700, which is
        // above 600, so the keyboard counts as shown.
        int heightDiff = screenHeight - (r.bottom - r.top);
        if (heightDiff != lastHeightDiff && newspaperView.smartFlow.getVisibility() == View.VISIBLE) {
            // The keyboard counts as shown once it hides more than a third of the screen
            if (heightDiff > screenHeight / 3) {
                newspaperView.smartFlow.destroy();
            } else {
                newspaperView.smartFlow.setTop(ScreenUtils.getTopOffset(newspaperView.windowContainer));
            }
            // This is stored only while smartFlow is visible, so a change made while it is hidden
            // is handled at the next layout where it is visible.
            lastHeightDiff = heightDiff;
        }
    }
}
