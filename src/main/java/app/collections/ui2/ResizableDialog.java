/*
 * Sizes a dialog's window relative to the display, and attaches a layout-change listener whenever
 * content is set so the window can follow layout changes. Subclasses override resizeWindow with
 * their own rules.
 */
package app.collections.ui2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import app.authorization.LayoutChangeListener;
import app.resources.ScreenUtils;

public class ResizableDialog extends Dialog {

    public static final int MIN_SIZE = ScreenUtils.dpToPx(600);
    /** The orientation the window was last resized for (-1 before the first layout). */
    public int lastOrientation = -1;

    public ResizableDialog(Context context) {
        super(context);
    }

    public void resizeWindow() {
        Point point = ScreenUtils.getDisplaySize(getContext());
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());

        // On tablets each side is 70% of the display, raised to at least MIN_SIZE: a 1600 by 2560
        // display gives 1120 by 1792. Phones take 90% of each side with no minimum.
        int proportionalHeight = (int) (point.y * 0.7);
        int height = proportionalHeight < MIN_SIZE ? MIN_SIZE : proportionalHeight;

        int proportionWidth = (int) (point.x * 0.7);
        int width = proportionWidth < MIN_SIZE ? MIN_SIZE : proportionWidth;

        params.width = ScreenUtils.isTablet() ? width : (int) (point.x * 0.9);
        params.height = ScreenUtils.isTablet() ? height : (int) (point.y * 0.9);

        getWindow().setAttributes(params);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        view.addOnLayoutChangeListener(new LayoutChangeListener(this));
    }
}
