/*
 * Before each draw, moves a background view vertically so it is centred on the middle of a second
 * logo, whose Y is taken relative to the first logo.
 */
package app.more;

import android.view.View;
import android.view.ViewTreeObserver;

public final class LogoAlignmentListener implements ViewTreeObserver.OnPreDrawListener {
    public final View background;
    public final View logo;
    public final View logo2;

    public LogoAlignmentListener(View view, View view2, View view3) {
        this.background = view;
        this.logo = view2;
        this.logo2 = view3;
    }

    @Override
    public final boolean onPreDraw() {
        View view = this.background;
        View view2 = this.logo;
        View view3 = this.logo2;
        int width = view.getWidth();
        // Centre the background on the vertical middle of the second logo
        view.setY(view2.getY() + view3.getY() + view3.getHeight() / 2 - width / 2);
        // Returning true lets the pending draw go ahead.
        return true;
    }
}
