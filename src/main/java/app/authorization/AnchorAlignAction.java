/*
 * Runs as a no-argument Kotlin function that returns Unit. Each call reads the anchor's position
 * again, so it can be invoked again after layout changes.
 */
package app.authorization;

import android.view.View;

// Centers the target vertically on the anchor
public final class AnchorAlignAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final View anchor;
    public final boolean useViewY;
    public final View target;

    public AnchorAlignAction(View anchor, boolean useViewY, View target) {
        super(0);
        this.anchor = anchor;
        this.useViewY = useViewY;
        this.target = target;
    }

    @Override
    public Object invoke() {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // useViewY picks getY, which is relative to the parent and includes translation, instead
        // of the anchor's window coordinate.
        float anchorY = useViewY ? anchor.getY() : location[1];
        int targetH = target.getWidth();
        float anchorCenterY = anchorY + anchor.getHeight() / 2;
        // Example: anchorY 100 and anchor height 51 give 100 + 25 = 125, since the halving is
        // integer division. With target.getWidth() 30, the target's y becomes 110.
        target.setY(anchorCenterY - targetH / 2);
        return kotlin.Unit.INSTANCE;
    }
}
