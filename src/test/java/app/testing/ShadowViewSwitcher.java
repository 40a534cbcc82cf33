package app.testing;

import android.view.View;
import android.widget.ViewSwitcher;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewAnimator;

/**
 * Robolectric's ShadowViewAnimator keeps the shown child in a field of its own, so the device's
 * ViewSwitcher.getNextView, which reads the framework's, always gives the second child; this shadow
 * gives the child that isn't shown, as the device does (the order screen's calendar fills it for the
 * month a previous or next tap shows).
 */
@Implements(ViewSwitcher.class)
public class ShadowViewSwitcher extends ShadowViewAnimator {

    @Implementation
    protected View getNextView() {
        return realViewGroup.getChildAt(getDisplayedChild() == 0 ? 1 : 0);
    }
}
